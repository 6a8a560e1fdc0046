/*
 * Report function whose pageFinished handler runs as each page ends and shows the page header
 * element lblDisc only when the current row's Discount value is non-null; getValue always returns
 * true.
 */
package ie.galrirel.quotations;

import com.jrefinery.report.Band;
import com.jrefinery.report.event.ReportEvent;
import com.jrefinery.report.function.AbstractFunction;

public class reportFormat extends AbstractFunction
{
  public reportFormat()
  {
  }

  public Object getValue()
  {
    return new Boolean(true);
  }

  public void pageFinished(ReportEvent event)
  {
    boolean val = false;
	Band sect = (Band) event.getReport().getPageHeader();

    if((event.getDataRow().get("Discount")) != null)
    {
		val = true;
    }

    sect.getElement("lblDisc").setVisible(val);

  }

}
