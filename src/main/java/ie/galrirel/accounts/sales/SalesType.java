/*
 * Fixed set of sales transaction types, each pairing a numeric code with a display description;
 * the private constructor means the fourteen constants are the only instances. getDescription maps
 * a bare code back to a description through a switch that repeats each constant's number.
 */
package ie.galrirel.accounts.sales;

public class SalesType
{

    private final int transNumber;

    private final String transDescription;

    /**
     * Gives the code, a space, then the description, for example "2 Invoice".
     */
    public String toString()
    {
        StringBuffer returnValue = new StringBuffer();
        returnValue.append(transNumber);
        returnValue.append(' ');
        returnValue.append(transDescription);
        return returnValue.toString();
    }

    public int transTypeNumber()
    {
        return transNumber;
    }

    public String transTypeDesc()
    {
        return transDescription;
    }

    /**
     * The case labels are written out by hand, so changing a constant's number means changing its
     * case here too. Codes with no constant, such as 1, 6, 9, 10, 18 or 20, fall through to the
     * invalid text.
     */
    public static String getDescription(int underTest)
    {
        switch(underTest)
        {
        case 2:
            return INVOICE.transTypeDesc();

        case 3:
            return REFUND.transTypeDesc();

        case 4:
            return DEBIT_JOURNAL.transTypeDesc();

        case 5:
            return DEBIT_ADJUSTMENT.transTypeDesc();

        case 7:
            return CASH_DEBIT_ADJUSTMENT.transTypeDesc();

        case 8:
            return BOUNCED_CHEQUE.transTypeDesc();

        case 11:
            return DEPOSIT.transTypeDesc();

        case 12:
            return CREDIT_NOTE.transTypeDesc();

        case 13:
            return PAYMENT.transTypeDesc();

        case 14:
            return CREDIT_JOURNAL.transTypeDesc();

        case 15:
            return DISCOUNT_ALLOWED.transTypeDesc();

        case 16:
            return BAD_DEBTS_WRITTEN_OFF.transTypeDesc();

        case 17:
            return CASH_CREDIT_ADJUSTMENT.transTypeDesc();

        case 19:
            return CREDIT_ADJUSTMENT.transTypeDesc();
        }
        return "Invalid Transaction Type";
    }

    /**
     * The codes are not contiguous, so getDescription handles each gap, such as 6 or 18, through
     * its fallback.
     */
    public static final SalesType INVOICE = new SalesType(2, "Invoice");

    public static final SalesType REFUND = new SalesType(3, "Refund");

    public static final SalesType DEBIT_JOURNAL = new SalesType(4, "Debit Journal");

    public static final SalesType DEBIT_ADJUSTMENT = new SalesType(5, "Debit Adjustment");

    public static final SalesType CASH_DEBIT_ADJUSTMENT = new SalesType(7, "Cash DR Adjustment");

    public static final SalesType BOUNCED_CHEQUE = new SalesType(8, "Invoice*");

    public static final SalesType DEPOSIT = new SalesType(11, "Deposit");

    public static final SalesType CREDIT_NOTE = new SalesType(12, "Credit Note");

    public static final SalesType PAYMENT = new SalesType(13, "Payment");

    public static final SalesType CREDIT_JOURNAL = new SalesType(14, "Credit Journal");

    public static final SalesType DISCOUNT_ALLOWED = new SalesType(15, "Discount");

    public static final SalesType BAD_DEBTS_WRITTEN_OFF = new SalesType(16, "Bad Debts W/O");

    public static final SalesType CASH_CREDIT_ADJUSTMENT = new SalesType(17, "Cash CR Adjustment");

    public static final SalesType CREDIT_ADJUSTMENT = new SalesType(19, "Credit Adjustment");

    private SalesType(int transNumber, String transDescription)
    {
        this.transNumber = transNumber;
        this.transDescription = transDescription;
    }
}
