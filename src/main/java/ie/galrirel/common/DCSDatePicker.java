/*
 * Shows a one-month calendar and returns the day picked. The constructor sets the shared month
 * calendar to the first of the starting month, and showMonth moves it by a step and rebuilds the
 * whole grid from it. Each day button holds its own copy of that calendar, stores its date in
 * datePicked and disposes the dialog. pickDateNearMe opens the dialog modal, so setVisible returns
 * only after it closes, and then reads datePicked, which is still null if no day was clicked.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Helper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A modal calendar of one month: the arrows change the month, a day button picks that date and
 * closes it. Closing it any other way picks nothing.
 */
public class DCSDatePicker extends JDialog
{
	/**
	 * Static, so one default serves every picker; it is used only when no initial date is passed.
	 */
	private static Date defaultDate = null;

	private final GregorianCalendar month = new GregorianCalendar();
	private final JLabel lblMonth = new JLabel("", SwingConstants.CENTER);
	private final JPanel pnlDays = new JPanel(new GridLayout(0, 7));
	private Date datePicked = null;

	public DCSDatePicker(Frame owner, boolean modal, Component near, Date initial)
	{
		super(owner, "Pick a date", modal);
		// The start date is the initial argument, else the static default, else today.
		month.setTime(initial != null ? initial : defaultDate != null ? defaultDate : new Date());
		// showMonth reads this calendar's weekday as the weekday of the month's first day, so the
		// day must stay 1 while months are added.
		month.set(Calendar.DAY_OF_MONTH, 1);
		JButton prev = new JButton("<");
		JButton next = new JButton(">");
		prev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				showMonth(-1);
			}
		});
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				showMonth(1);
			}
		});
		JPanel top = new JPanel(new BorderLayout());
		top.add(prev, BorderLayout.WEST);
		top.add(lblMonth, BorderLayout.CENTER);
		top.add(next, BorderLayout.EAST);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(pnlDays, BorderLayout.CENTER);
		// A step of 0 draws the starting month without moving it.
		showMonth(0);
		setLocationRelativeTo(near);
	}

	private void showMonth(int step)
	{
		month.add(Calendar.MONTH, step);
		lblMonth.setText(new SimpleDateFormat("MMMM yyyy").format(month.getTime()));
		pnlDays.removeAll();
		// Calendar.SUNDAY is 1, so a month whose first day is a Wednesday (DAY_OF_WEEK 4) gets
		// three blank cells, and day 1 lands in the fourth of the seven columns.
		for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) {
			pnlDays.add(new JLabel());
		}
		for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
			// A clone is needed because the shared calendar moves when the month changes, while
			// each button must keep the date it was built for.
			final GregorianCalendar day = (GregorianCalendar) month.clone();
			day.set(Calendar.DAY_OF_MONTH, d);
			JButton b = new JButton(String.valueOf(d));
			b.setMargin(new java.awt.Insets(1, 1, 1, 1));
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					datePicked = day.getTime();
					dispose();
				}
			});
			pnlDays.add(b);
		}
		// The number of grid rows differs from month to month, so the dialog is resized after each
		// rebuild.
		pack();
	}

	public Date getDatePicked()
	{
		return datePicked;
	}

	public static void setDefaultDate(Date d)
	{
		defaultDate = d;
	}

	public static Date pickDate()
	{
		return pickDateNearMe(null);
	}

	public static Date pickDateNearMe(Component near)
	{
		// A null initial date makes the picker open on the static default or today.
		DCSDatePicker picker = new DCSDatePicker(Helper.getMasterFrame(), true, near, null);
		picker.setVisible(true);
		return picker.getDatePicked();
	}
}
