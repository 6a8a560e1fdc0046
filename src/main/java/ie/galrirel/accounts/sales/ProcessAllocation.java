/*
 * Collects the credit transactions a customer wants to allocate in a payments table and applies
 * those allocations, with any discounts, to the rows of the master transactions table that an
 * AccountTableManager supplies. completeAllocation writes one allocation header with allocatee
 * records for debit rows and allocater records for credit rows, all inside one database
 * transaction. loadAllocation reads an existing allocation into the editing lists and puts its
 * amounts back on the master table; completeAllocation then deletes those records before writing
 * the new ones. A nonzero discount total adds a discount-allowed ledger entry and a balanced
 * nominal batch.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.SystemInfo;
import ie.galrirel.common.TableSorter;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * This class is to be used as a handler for Aged Debtors allocation.
 */
public class ProcessAllocation {

    /**
     * Customer being allocated; completeAllocation skips master rows of any other customer and
     * adjusts this customer's unallocated balance.
     */
    private Customer currentCustomer;

    /**
     * Its code goes on the allocation header, and createDiscountPayment takes the debtors cost
     * centre from it, so it must be set before completeAllocation.
     */
    private Depot currentDepot;

    /**
     * This will hold the customers incoming credit transactions and allocation
     * amounts.
     */
    private DCSTableModel thisPaymentsTM;

    /**
     * Set only through setCashAccount, which keeps the previous value when given null; no other
     * method here reads it.
     */
    private String cashAccount;

    /**
     * All records which are about to be deleted when editing an allocation
     */
    private List editingAllocpers;

    /**
     * Allocatee records loaded by loadAllocation; completeAllocation adds their amounts back to
     * the customer's unallocated balance before deleting them.
     */
    private List editingAllocatees;

    /**
     * Allocater records read from sallocer by loadAllocation; completeAllocation deletes them when
     * editing.
     */
    private List editingAllocaters;

    /**
     * Set by loadAllocation and cleared only when that load fails; while true, completeAllocation
     * deletes the loaded records first.
     */
    private boolean editing;

    private AccountTableManager thisAccountTableManager;

    /**
     * Fetched again from the manager at the start of completeAllocation and loadAllocation;
     * columns used are 0 (Sledger shadow), 7 (outstanding), 8 (allocated), 9 (discount), 12
     * (location) and 13 (customer code).
     */
    private DCSTableModel thisMasterTM;

    /**
     * This method will add a credit to the list of credits which can be allocated
     */
    public void addCreditTransaction(Sledger sl){
        // Rows are matched by ledger serial, so adding the same credit twice keeps the single
        // existing row and its allocation.
        boolean found = false;
        //check whether the supplied item is already in the list
        for (int i = 0; i < thisPaymentsTM.getRowCount(); i++){
            if ( ((Sledger) thisPaymentsTM.getShadowValueAt(i,0)).getSer() == sl.getSer()){
                found = true;
                break;
            }
        }
        //if the credit is not already in the list, add it in
        if (!found){
            // Row follows the constructor's column layout: date, serial and an allocation starting
            // at zero, with the Sledger kept in shadow column 0 for later lookups.
            Object[] newValues = new Object[3];
            Object[] newShadowValues = new Object[1];
            newValues[0] = sl.getDat();
            newValues[1] = new Integer(sl.getSer());
            newValues[2] = new BigDecimal(0);
            newShadowValues[0] = sl;
            thisPaymentsTM.addDataRow(newValues, newShadowValues);
        }
    }

    /**
     * This method will allocate an amount on this list of credits
     */
    public void setCreditAllocation(Sledger creaditTxn, BigDecimal toAllocate){
        // Every row whose serial matches is updated; an unknown credit changes nothing. Column 2
        // is the value getCurrentRemaining sums.
        for (int i = 0; i < thisPaymentsTM.getRowCount(); i++){
            if ( ((Sledger) thisPaymentsTM.getShadowValueAt(i,0)).getSer() ==  creaditTxn.getSer()){
                thisPaymentsTM.setValueAt(toAllocate, i, 2);
            }
        }
    }

    public void setCurrentDepot(Depot dep){
        this.currentDepot = dep;
    }

    public Depot getCurrentDepot(){
        return currentDepot;
    }

    public void setCurrentCustomer(Customer cust){
        currentCustomer = cust;
        // The table manager is given the same customer, so both objects work on one customer.
        thisAccountTableManager.setCustomer(cust);
    }

    public Customer getCurrentCustomer(){
        return this.currentCustomer;
    }

     public BigDecimal getCurrentRemaining()
    {
        BigDecimal _totRemaining = new BigDecimal(0);
        BigDecimal _oldRemaining = new BigDecimal(0);
        // An empty payments table gives a total of zero, so the result is then just the manager's
        // allocated total negated.
        for (int i = 0; i < thisPaymentsTM.getRowCount(); i++){
            _totRemaining = _totRemaining.add( (BigDecimal) thisPaymentsTM.getValueAt(i,2));
            System.out.println(thisPaymentsTM.getValueAt(i,2));
        }

        _totRemaining = _totRemaining.add(_oldRemaining);
        // The manager's allocated total sums the allocation column of every row, credits
        // included, so the credit total is added twice: credits of 50 with 30 allocated to
        // debits give 100 - 80 = 20.
        return _totRemaining.add(_totRemaining).subtract(thisAccountTableManager.getCurrentAllocated());
    }

    /**
     * A null argument is ignored rather than clearing the account.
     */
    public void setCashAccount(String nominal){
        if (nominal != null){
            this.cashAccount = nominal;
        }
    }

    public String getCashAccount(){
        return cashAccount;
    }

    public void completeAllocation()
    {
        new BigDecimal("0.00");

        // Allocation and discount amounts are read from this master table, so edits made through
        // the manager are picked up here.
        thisMasterTM = thisAccountTableManager.getMasterTransactionsTM();
        // Everything up to commit runs in this transaction; any Throwable inside the try rolls it
        // back and is rethrown wrapped in JDataRuntimeException.
        DBConnection.startTransaction();

        TableSorter sorter = new TableSorter();
        sorter.setModel(thisPaymentsTM);
        sorter.sortByColumn(0, true);

        /**
         * We first need to "remove" any allocations which have to be edited
         */
        try
        {
            // Old records are removed first and their allocatee amounts returned to unallocated,
            // so re-applying them nets out: unallocated 10 with an old allocatee of 40 becomes 50,
            // then allocating 40 again leaves 10.
            if(editing)
            {
                for (SalesAllocater alloc : (List<SalesAllocater>)editingAllocaters)
                {
                    alloc.setDeleted();
                    alloc.save();
                }
                for (SalesAllocatee alloc : (List<SalesAllocatee>)editingAllocatees)
                {
                    currentCustomer.setUnallocated(currentCustomer.getUnallocated().add(alloc.getAmount()));
                    alloc.setDeleted();
                    alloc.save();
                }
                for (SalesAllocation alloc : (List<SalesAllocation>)editingAllocpers)
                {
                    alloc.setDeleted();
                    alloc.save();
                }
            }
                /**
                 * This will form the allocation header record
                 */
                SalesAllocation allocHeader = new SalesAllocation();
                // Throws if no depot has been set, which rolls the whole allocation back.
                allocHeader.setAcdepot(getCurrentDepot().getCod());
                allocHeader.setCust(currentCustomer.getCod());
                allocHeader.setDat(SystemInfo.getOperatingDate());
                allocHeader.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
                allocHeader.setPeriod(DparamsDB.getCurrentPeriod().getDate());
                // Discounts from every debit row are totalled here so that one discount posting
                // covers them all.
                BigDecimal totDiscounts = new BigDecimal("0.00");
                for (int i = 0; i < thisMasterTM.getRowCount(); i++){
                    Sledger l = (Sledger) thisMasterTM.getShadowValueAt(i,0);
                    // Cells are parsed via toString, so any number type whose text is a valid
                    // decimal is accepted.
                    BigDecimal allocated = new BigDecimal(thisMasterTM.getValueAt(i,8).toString());
                    BigDecimal discounts = new BigDecimal(thisMasterTM.getValueAt(i,9).toString());
                    // The row's customer is found by location and code; rows that belong to
                    // another customer are left untouched.
                    Customer cu = Customer.findbyLocationCust(new Short(thisMasterTM.getValueAt(i,12).toString()), thisMasterTM.getValueAt(i,13).toString()) ;
                    if (cu.equals(currentCustomer)){

                            // Ledger types below 10 take the allocatee branch, all other types the
                            // allocater branch.
                            if(l.getTyp() < 10)
                            {
                                // A row is recorded when either amount is nonzero; both reduce
                                // outstanding, but only the allocation reduces unallocated.
                                // Example: outstanding 100, allocated 60, discount 5 gives
                                // outstanding 35, unallocated down 60, totDiscounts up 5.
                                if (allocated.compareTo(Helper.ZERO) != 0 || discounts.compareTo(new BigDecimal("0.00")) != 0){
                                    l.setOs(l.getOs().subtract(allocated));
                                    if (discounts.compareTo(Helper.ZERO) != 0){
                                        l.setOs(l.getOs().subtract(discounts));
                                        totDiscounts = totDiscounts.add(discounts);
                                    }
                                    l.saveNoControlUpdate();
                                    SalesAllocatee allocatee = allocHeader.newSalesAllocatee();
                                    allocatee.setAmount(allocated);
                                    allocatee.setDiscount(discounts);
                                    allocatee.setEe(l.getSer());
                                    currentCustomer.setUnallocated(currentCustomer.getUnallocated().subtract(allocated));
                                }
                            }
                            else
                            {
                                // Credit rows need a nonzero allocation; their discount column is
                                // not read.
                                if(allocated.compareTo(Helper.ZERO) != 0)
                                {
                                    //first check that the value hasn't gone over the outstanding
                                    BigDecimal test = l.getOs().compareTo(allocated) == -1 ?
                                                        l.getOs() :
                                                        allocated;
                                    // test is a different object from allocated only when
                                    // outstanding is below it: outstanding 20 with 30 allocated
                                    // throws and rolls everything back, while equal values pass.
                                    if (test != allocated)
                                        throw new JDataException("Allocated Exceeds outstanding");
                                    // The credit's outstanding is reduced here, but the customer's
                                    // unallocated balance is changed only on the debit side.
                                    l.setOs(l.getOs().subtract(allocated));
                                    l.saveNoControlUpdate();
                                    SalesAllocater allocater = allocHeader.newSalesAllocater();
                                    allocater.setAmount(allocated);
                                    allocater.setEr(l.getSer());
                                }
                            }
                    }
                }
                // The discount posting adds its own allocater to the header, so it must run before
                // saveAllDetails.
                if (totDiscounts.compareTo(Helper.ZERO) != 0){
                    createDiscountPayment(totDiscounts, allocHeader, currentCustomer);
                }
                // The header and the details created on it are saved after the loop, followed by
                // the customer with its adjusted unallocated balance.
                allocHeader.saveAllDetails();
                currentCustomer.save();
        }
        // These should catch any SQL errors and roll back all transactions
        catch(Throwable e)
        {
            // commit below is reached only when nothing in the try threw.
            DBConnection.rollback();
            throw new JDataRuntimeException("Rollback completing Allocation", e);
        }
        DBConnection.commit();
    }

    public boolean isGroupAgedDebt() {
        return thisAccountTableManager.isGroupAgedDebt();
    }

    public DCSTableModel autoAllocate(final TableSorter sorter)
    {
        // The manager receives the remaining credit amount and the caller's sorter and returns its
        // own model.
        return thisAccountTableManager.autoAllocate( getCurrentRemaining(), sorter );
    }

    /**
     * Handlers for the Payment methods
     */

    private final void createDiscountPayment(BigDecimal amount, SalesAllocation allocHeader, Customer current){
        // Starts no transaction of its own; it runs inside completeAllocation's, and a failure
        // here is wrapped and then rolled back by that method's catch.
        try{
            NominalBatch batch = new NominalBatch("DP", "S", current.getDepot());
            batch.setDat(SystemInfo.getOperatingDate());
            // Example with discounts of 5: ledger amount -5, allocater -5, debtors nominal -5,
            // discount-allowed nominal +5 and customer balance reduced by 5.
            Sledger sl = new Sledger(SalesType.DISCOUNT_ALLOWED);
            sl.setAmount(amount.negate());
            sl.setBatch((short)batch.getBatchNumber());
            sl.setCashInvoice(null);
            sl.setCashNominal(SystemInfo.getDiscountAllowed());
            sl.setCod(current.getCod());
            sl.setDat(SystemInfo.getOperatingDate());
            sl.setDepot(current.getDepot());
            sl.setDescription("Discount Allowed");
            sl.setInvtype(null);
            sl.setLocation(current.getDepot());
            sl.setLodgement(null);
            sl.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
            // Outstanding is 0.00 (value 0, scale 2), so this entry leaves nothing to allocate
            // later.
            sl.setOs(BigDecimal.valueOf(00,2));
            sl.setPeriod(DparamsDB.getCurrentPeriod().getDate());
            sl.setRef(null);
            sl.setSource(batch.getSource());
            sl.setTim(new Date());
            sl.setTxt(null);
            sl.setVat(new BigDecimal(0));
            sl.save();
            // The ledger entry is saved before its serial is read for the allocater record.
            SalesAllocater allocater = allocHeader.newSalesAllocater();
            allocater.setAmount(amount.negate());
            allocater.setEr(sl.getSer());
            NominalTransaction deb = new NominalTransaction();
            String account = NominalControl.DebtorsReservedAccount();
            deb.setCod(account);
            // A cost centre is set only for trading nominal accounts; this one uses the current
            // depot's cost centre, the discount account below uses the customer's depot.
            if (Nominal.findbyPK(account).isTrading()){
                deb.setCc(Depot.getDepotCostCentre(getCurrentDepot().getCod()));
            }
            else{
                deb.setCc(null);
            }
            deb.setDat(SystemInfo.getOperatingDate());
            deb.setSource(batch.getSource());
            deb.setBatch((short)batch.getBatchNumber());
            deb.setAmount(amount.negate());
            deb.setDescription("Discount Allowed");
            deb.setLocation(current.getDepot());
            deb.setRef(current.getCod());
            batch.addTransactions(deb, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
            // Posting the same amount with the opposite sign keeps the batch balanced at zero.
            NominalTransaction disc = new NominalTransaction();
            String account2 = NominalControl.DiscountAllowedReservedAccount();
            disc.setCod(account2);
            if (Nominal.findbyPK(account2).isTrading()){
                disc.setCc(Depot.getDepotCostCentre(current.getDepot()));
            }
            else{
                disc.setCc(null);
            }
            disc.setDat(SystemInfo.getOperatingDate());
            disc.setSource(batch.getSource());
            disc.setBatch((short)batch.getBatchNumber());
            disc.setAmount(amount);
            disc.setDescription("Discount Allowed");
            disc.setLocation(current.getDepot());
            disc.setRef(current.getCod());
            batch.addTransactions(disc, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
            // Both nominal transactions are added before the batch is completed.
            batch.CompleteBatch();
            // The customer is saved here and again by completeAllocation after the header is
            // saved.
            current.setBalance(current.getBalance().subtract(amount));
            current.save();
        }
        catch(Throwable e){
            throw new JDataRuntimeException("Error saving Discount [ROLLBACK]", e);
        }
    }

    /**
     * id is a ledger serial; every allocation whose sallocer rows name it as er is loaded, and the
     * master table is returned with those amounts put back as pending.
     */
    public DCSTableModel loadAllocation(int id)
    {
        thisMasterTM = thisAccountTableManager.getMasterTransactionsTM();
        editing = true;
        /**
         * First retrieve the original allocation for this serial number
         */
        ResultSet rs = Helper.executeQuery("select allocation from sallocer where er = "+id);
        try
        {
            while(rs.next())
            {
                int alloc = rs.getInt("allocation");
                // Start positions mark where this allocation's records begin in the shared lists,
                // so only they are restored when several allocations are loaded.
                int erStart = editingAllocaters.size();
                int eeStart = editingAllocatees.size();
                ResultSet inrs = Helper.executeQuery("select * from sallocer where allocation = "+alloc);
                while(inrs.next())
                {
                    SalesAllocater al = (SalesAllocater)SalesAllocater.getET().generateBOfromRS(inrs);
                    editingAllocaters.add(al);
                }
                inrs = Helper.executeQuery("select * from sallocee where allocation = "+alloc);
                while(inrs.next())
                {
                    SalesAllocatee ae = (SalesAllocatee)SalesAllocatee.getET().generateBOfromRS(inrs);
                    editingAllocatees.add(ae);
                }
                inrs = Helper.executeQuery("select * from sallocper where allocation = "+alloc);
                while(inrs.next())
                {
                    SalesAllocation p = (SalesAllocation)SalesAllocation.getET().generateBOfromRS(inrs);
                    editingAllocpers.add(p);
                }
                /**
                 * Now go through editingAllocaters, editingAllocatees lists and add back to master table their old
                 * os balances
                 */
                for (SalesAllocater al : (List<SalesAllocater>)editingAllocaters.subList(erStart, editingAllocaters.size()))
                {
                    // Each allocater's amount is added back to the matching row's outstanding and
                    // allocated columns: outstanding 0, allocated 0 and amount 50 become 50 and
                    // 50.
                    int er = al.getEr();
                    for(int i = 0; i < thisMasterTM.getRowCount(); i++)
                    {
                         Sledger led = (Sledger) thisMasterTM.getShadowValueAt(i,0);
                         // Checked on every master row for each allocater, so any row of type 15
                         // stops the load whenever the allocation has an allocater.
                         if(led.getTyp()==15)
                             throw new JDataRuntimeException("Cannot reallocate with discount");
                         if(led.getSer() == er)
                         {
                             led.setOs(led.getOs().add(al.getAmount()));
                             thisMasterTM.setValueAt(led.getOs(),i, 7 );
                             thisMasterTM.setValueAt( ( (BigDecimal)thisMasterTM.getValueAt(i,8) ).add(al.getAmount()) ,i, 8);
                         }
                    }
                }
                for (SalesAllocatee al : (List<SalesAllocatee>)editingAllocatees.subList(eeStart, editingAllocatees.size()))
                {
                    // The same restore for allocatees; only their amount is added back, not their
                    // discount.
                    int er = al.getEe();
                    for(int i = 0; i < thisMasterTM.getRowCount(); i++)
                    {
                         Sledger led = (Sledger) thisMasterTM.getShadowValueAt(i,0);
                         if(led.getSer() == er)
                         {
                             led.setOs(led.getOs().add(al.getAmount()));
                             thisMasterTM.setValueAt(led.getOs(), i,7 );
                             thisMasterTM.setValueAt( ( (BigDecimal)thisMasterTM.getValueAt(i,8) ).add(al.getAmount()) ,i, 8);
                         }
                    }
                }
            }
        }
        catch(Throwable e)
        {
            // Clearing the edit state stops a later completeAllocation from deleting a partly
            // loaded set of records.
            editing = false;
            editingAllocpers = new Vector();
            editingAllocaters = new Vector();
            editingAllocatees = new Vector();
            throw new JDataRuntimeException("Error loading Allocation for editing.", e);
        }
        return thisMasterTM;
    }

    /**
     *  Cached column classes for the payments table model.
     */
    static Class dateArrayClass;
    /**
     * Filled lazily by the constructor and shared by all instances.
     */
    static Class integerArrayClass;
    static Class bigDecimalArrayClass;
    static Class sledgerArrayClass;

    /**
     *  Loads a class by name; for an array name with scalar false, returns its component type.
     */
    static Class loadClass(String name, boolean scalar) {
        // A missing class becomes a NoClassDefFoundError, so the constructor fails rather than
        // building a model with a null column class.
        try {
            Class c = Class.forName(name);
            return (scalar) ? c : c.getComponentType();
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    /**
     * Leaves thisAccountTableManager and cashAccount as they are; the public constructor sets the
     * manager after this call.
     */
    private final void init(){
        currentCustomer = null;
        currentDepot = null;
        thisPaymentsTM = null;
        editingAllocpers = new Vector();
        editingAllocatees = new Vector();
        editingAllocaters = new Vector();
        editing = false;
        thisMasterTM = null;
    }

    /**
     * Leaves the manager null, so none of the manager-dependent methods would work on an instance
     * made this way.
     */
    private ProcessAllocation(){
        init();
    }

    public ProcessAllocation(AccountTableManager inAccountTableManager){
        init();
        this.thisAccountTableManager = inAccountTableManager;

        // Array names with scalar false resolve to their component types, here Date, Integer and
        // BigDecimal, each loaded once and then cached.
        Class[] colClasses = (Class[])
        new Class[] {
            (dateArrayClass = dateArrayClass != null ? dateArrayClass : loadClass("[Ljava.util.Date;", false)),
            (integerArrayClass = integerArrayClass != null ? integerArrayClass : loadClass("[Ljava.lang.Integer;", false)),
            (bigDecimalArrayClass = bigDecimalArrayClass != null ? bigDecimalArrayClass : loadClass("[Ljava.math.BigDecimal;", false))
        };
        String[] colNames = (String[])
        new String[] {
            "Date",
            "Serial",
            "Allocation"
        };
        Class[] shadowClasses = (Class[])
        new Class[] {
            (sledgerArrayClass = sledgerArrayClass != null ? sledgerArrayClass : loadClass("[Lie.galrirel.accounts.sales.Sledger;", false))
        };
        String[] shadowColNames = (String[])
        new String[] {
            "Sledger"
        };

        // Three visible columns (date, serial, allocation) and one shadow column holding the
        // Sledger; addCreditTransaction fills rows in this order.
        thisPaymentsTM = new DCSTableModel( colNames, colClasses,  shadowColNames, shadowClasses );
    }

}
