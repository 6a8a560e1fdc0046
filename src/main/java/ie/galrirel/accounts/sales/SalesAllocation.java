/*
 * Wraps one row of the sallocper table, keyed by its allocation number, and gathers the
 * SalesAllocater and SalesAllocatee rows that share that number. Column getters and setters read
 * and write the wrapped JDataRow by column name. The two child lists are fetched lazily and cached
 * in fields. A new instance starts with a fresh row flagged as in creation. saveAllDetails gives
 * it a number, copies that number onto new children and saves every cached child before the
 * parent, so parent and children end with the same allocation value.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SalesAllocation implements BusinessObject
{

    /**
     * Shared table definition, built once in the static block; both finders and every new row go
     * through it.
     */
    private static EntityTable thisTable;

    /**
     * Every accessor reads or writes this row, so it must be set before any other call or that
     * call throws NullPointerException; setRow replaces it outright.
     */
    private JDataRow myRow;

    private final void initialise()
    {
    }

    /**
     * Looks up by the single key column allocation; the cast relies on the table having been
     * registered with SalesAllocation.class in the static block.
     */
    public static final SalesAllocation findbyPK(Integer PK)
    {
        return (SalesAllocation)thisTable.loadbyPK(PK);
    }

    public static SalesAllocation findbyHashMap(HashMap k, String soldBy)
    {
        return (SalesAllocation)thisTable.loadbyHashMap(k, soldBy);
    }

    public final void setDeleted()
    {
        myRow.setDeleted();
    }

    public final void unDelete()
    {
        myRow.unDelete();
    }

    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }

    public void setRow(JDataRow whichRow)
    {
        myRow = whichRow;
    }

    public JDataRow getRow()
    {
        return myRow;
    }

    public static EntityTable getET()
    {
        return thisTable;
    }

    public boolean equals(Object other)
    {
        return myRow.equals(other);
    }

    public void revert()
    {
        myRow.revert();
    }

    /**
     * A row still in creation has never been stored, so it is marked deleted; any other row is
     * reverted. Once virtualSave has cleared the creation flag, cancel takes the revert branch.
     */
    public final void cancel()
    {
        if(isInCreation())
            setDeleted();
        else
            revert();
    }

    /**
     * readyToSave runs first, so if it throws JDataUserException the creation flag and snapshot
     * stay as they were; only then does the row leave creation mode and get snapshotted.
     */
    public final void virtualSave()
        throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final int getAllocation()
    {
        return myRow.getInt("allocation");
    }

    public final void setAllocation(int setTo)
    {
        myRow.setInt("allocation", setTo);
    }

    public final void setAllocation(Integer setTo)
    {
        myRow.setInteger("allocation", setTo);
    }

    /**
     * Reads the raw column value because getAllocation returns a primitive int and cannot show a
     * missing value.
     */
    public final boolean isnullAllocation()
    {
        if(myRow.getColumnValue("allocation") == null)
            return true;
        else
            return false;
    }

    public final Date getPeriod()
    {
        return myRow.getDate("period");
    }

    public final void setPeriod(Date setTo)
    {
        myRow.setDate("period", setTo);
    }

    public final boolean isnullPeriod()
    {
        if(myRow.getColumnValue("period") == null)
            return true;
        else
            return false;
    }

    public final String getCust()
    {
        return myRow.getString("cust");
    }

    public final void setCust(String setTo)
    {
        myRow.setString("cust", setTo);
    }

    public final boolean isnullCust()
    {
        if(myRow.getColumnValue("cust") == null)
            return true;
        else
            return false;
    }

    public final Date getDat()
    {
        return myRow.getDate("dat");
    }

    public final void setDat(Date setTo)
    {
        myRow.setDate("dat", setTo);
    }

    public final boolean isnullDat()
    {
        if(myRow.getColumnValue("dat") == null)
            return true;
        else
            return false;
    }

    public final int getOperator()
    {
        return myRow.getInt("operator");
    }

    public final void setOperator(int setTo)
    {
        myRow.setInt("operator", setTo);
    }

    public final void setOperator(Integer setTo)
    {
        myRow.setInteger("operator", setTo);
    }

    public final boolean isnullOperator()
    {
        if(myRow.getColumnValue("operator") == null)
            return true;
        else
            return false;
    }

    public final int getAcdepot()
    {
        return myRow.getInt("acdepot");
    }

    public final void setAcdepot(int setTo)
    {
        myRow.setInt("acdepot", setTo);
    }

    public final void setAcdepot(Integer setTo)
    {
        myRow.setInteger("acdepot", setTo);
    }

    public final boolean isnullAcdepot()
    {
        if(myRow.getColumnValue("acdepot") == null)
            return true;
        else
            return false;
    }

    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    private final void readyToSave()
        throws JDataUserException
    {
    }

    public final void save()
        throws JDataUserException
    {
        readyToSave();
        myRow.save();
    }

    public String toString()
    {
        return myRow.toString();
    }

    /**
     * Clears the row and both cached child lists; each constructor calls this first and then sets
     * myRow.
     */
    private final void this_()
    {
        myRow = null;
        allocators = null;
        allocatees = null;
    }

    /**
     * Default constructor, creates new instance.
     */
    public SalesAllocation()
    {
        this_();
        // The new row is bound to the shared table and flagged in creation, which makes cancel
        // delete it rather than revert it.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    public SalesAllocation(JDataRow whichRow)
    {
        this_();
        // The existing row is wrapped as it is, keeping whatever creation and persistence state it
        // already holds.
        myRow = whichRow;
    }

    private List allocators;

    private List allocatees;

    /**
     * A persistent row loads its related SalesAllocater rows through the allocation relationship,
     * while an unsaved one starts an empty Vector to collect new children. The same list object is
     * returned on every later call, even after the row has been saved.
     */
    public final List getAllocators()
    {
        if(allocators != null)
            return allocators;
        if(isPersistent())
            allocators = myRow.getRelations(SalesAllocater.class);
        else
            allocators = new Vector();
        return allocators;
    }

    /**
     * Same lazy caching as getAllocators, for the SalesAllocatee side.
     */
    public final List getAllocatees()
    {
        if(allocatees != null)
            return allocatees;
        if(isPersistent())
            allocatees = myRow.getRelations(SalesAllocatee.class);
        else
            allocatees = new Vector();
        return allocatees;
    }

    /**
     * The child gets this row's number at once only when this row is persistent; under an unsaved
     * parent, saveAllDetails fills it in later. Adding the child to the cached list is what makes
     * saveAllDetails save it.
     */
    public SalesAllocatee newSalesAllocatee()
    {
        SalesAllocatee ret = new SalesAllocatee();
        if(isPersistent())
            ret.setAllocation(getAllocation());
        getAllocatees().add(ret);
        return ret;
    }

    public SalesAllocater newSalesAllocater()
    {
        SalesAllocater ret = new SalesAllocater();
        if(isPersistent())
            ret.setAllocation(getAllocation());
        getAllocators().add(ret);
        return ret;
    }

    /**
     * Draws a new allocation number unless this row is already persistent, in which case its stored
     * number is kept, and sets it on this row, then saves the children
     * before the parent. Only lists already fetched through the getters or the new... methods are
     * saved, because a null list is skipped. Any failure is rethrown unchecked and tagged
     * "[ROLLBACK]".
     */
    public void saveAllDetails()
    {
        try
        {
            // For example, a persistent row holding 57 keeps 57, while a new row takes the next
            // number from DparamsDB.
            int allocation = isPersistent() ? getAllocation() : DparamsDB.getNextAllocation();
            setAllocation(allocation);
            if(allocators != null)
            {
                Iterator temp;
                for(temp = allocators.iterator(); temp.hasNext();)
                {
                    SalesAllocater iter = (SalesAllocater)temp.next();
                    // Only children that are new and not deleted are stamped, so stored children
                    // keep their number; every child, deleted or not, is still passed to save.
                    if(!iter.isPersistent() && !iter.isDeleted())
                        iter.setAllocation(allocation);
                    iter.save();
                }

            }
            if(allocatees != null)
            {
                Iterator temp;
                for(temp = allocatees.iterator(); temp.hasNext();)
                {
                    SalesAllocatee iter = (SalesAllocatee)temp.next();
                    if(!iter.isPersistent() && !iter.isDeleted())
                        iter.setAllocation(allocation);
                    iter.save();
                }

            }
            save();
        }
        catch(Throwable e)
        {
            // Catching Throwable turns checked JDataUserException and runtime errors alike into
            // one unchecked exception, with the cause attached.
            throw new JDataRuntimeException("Error saving SalesAllocation [ROLLBACK]", e);
        }
    }

    static 
    {
        // The key is the single column allocation, which matches findbyPK's Integer argument.
        String cols[] = {
            "allocation"
        };
        thisTable = new EntityTable("sallocper", SalesAllocation.class, cols);
        // One key map, allocation to allocation, is passed to both relationships, so both child
        // kinds are linked by the parent's allocation number.
        HashMap kpTemp = new HashMap();
        kpTemp.put("allocation", "allocation");
        thisTable.addRelationship(SalesAllocater.class, kpTemp, null);
        thisTable.addRelationship(SalesAllocatee.class, kpTemp, null);
    }
}
