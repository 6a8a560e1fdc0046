/*
 * Collects an operator ID, password and depot in a modal Swing dialog, checks them against the
 * operator records, and on success records the depot and operator in SystemInfo's static fields.
 * The constructor builds the form, creates the depot map, then fills the combo and the map from
 * the depot table; this order matters because loadDepot writes into both. OK runs the field checks
 * and doLogin, then closes through doClose, which sets the status getReturnStatus reports. Cancel
 * and the window's close button leave that status at RET_CANCEL, while a depot load failure ends
 * the application.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.common.SystemInfo;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class Login extends JDialog
{

    /**
     * These are the values getReturnStatus reports once the dialog has closed.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    private int returnStatus;

    //Private Data Member
    private HashMap mhm_Depot;

    private final void setDefaults()
    {

        // Keys are trimmed depot descriptions and values are the depot cod as Integer. Two depots
        // with the same description share one key, and the later one's code wins.
        mhm_Depot = new HashMap();

    }


    /**
     * Meant to be read after a modal show returns; it stays RET_CANCEL unless OK succeeded.
     */
    public int getReturnStatus()
    {
        return returnStatus;
    }


    //Application Specific Methods
    private final void doClose(int retStatus)
    {

        // The status is stored before the dialog is hidden, so it is already set when the caller's
        // blocked show call returns.
        returnStatus = retStatus;
        setVisible(false);
        dispose();

    }



    private final void initComponents()
    {

        pnl_Container = new JPanel();
        txtOperatorID = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        cmdOK = new JButton();
        cmdCancel = new JButton();
        txtPassword = new JPasswordField();
        jLabel3 = new JLabel();
        cboDepot = new JComboBox();

        getContentPane().setLayout(new AbsoluteLayout());

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Quotation System -- Login");
        setResizable(false);
        // Closing the window goes through closeDialog, which disposes without touching
        // returnStatus, so the RET_CANCEL set in the constructor stands.
        addWindowListener(new WindowAdapter()
        {


            public void windowClosing(WindowEvent evt)
            {


                closeDialog(evt);

            }
        }


        );
        pnl_Container.setLayout(new AbsoluteLayout());

        pnl_Container.add(txtOperatorID, new AbsoluteConstraints(190, 30, 50, -1));

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel1.setText("Operator ID :");
        pnl_Container.add(jLabel1, new AbsoluteConstraints(70, 30, -1, -1));

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Password :");
        pnl_Container.add(jLabel2, new AbsoluteConstraints(70, 60, -1, -1));

        cmdOK.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdOK.setText("OK");
        cmdOK.addActionListener(new ActionListener()
        {


            public final void actionPerformed(ActionEvent evt)
            {


                cmdOKActionPerformed(evt);

            }

        }
        );

        pnl_Container.add(cmdOK, new AbsoluteConstraints(110, 150, -1, -1));

        cmdCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener()
        {


            public final void actionPerformed(ActionEvent evt)
            {


                cmdCancelActionPerformed(evt);

            }

        }
        );

        pnl_Container.add(cmdCancel, new AbsoluteConstraints(180, 150, -1, -1));

        pnl_Container.add(txtPassword, new AbsoluteConstraints(190, 60, 70, -1));

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel3.setText("Select Depot :");
        pnl_Container.add(jLabel3, new AbsoluteConstraints(70, 90, -1, -1));

        pnl_Container.add(cboDepot, new AbsoluteConstraints(190, 90, 100, -1));

        getContentPane().add(pnl_Container, new AbsoluteConstraints(10, 30, 370, 200));

        pack();
    }

    private final void cmdCancelActionPerformed(ActionEvent evt)
    {

        doClose(RET_CANCEL);

    }

    private final void cmdOKActionPerformed(ActionEvent evt)
    {

        // The ID is trimmed here and must also parse as an int, because doLogin and the SystemInfo
        // assignment both convert it with Integer parsing.
        StringBuffer sb = new StringBuffer(txtOperatorID.getText().trim());
        if (sb.length() == 0)
        {
            JOptionPane.showMessageDialog(this, "Please Enter OperatorID.");
        }
        else if (txtPassword.getPassword().length == 0)
        {
            JOptionPane.showMessageDialog(this, "Please Enter The Password.");
        }
        else
        {
            String str = (String) cboDepot.getSelectedItem().toString().trim();
            // The selected description is looked up in mhm_Depot, and a depot whose cod is -1 is
            // rejected as a choice.
            int Val = (new Integer(mhm_Depot.get(str).toString())).intValue();
            if (Val == -1)
            {
                JOptionPane.showMessageDialog(this, "Please select the depot you wish to log on to.");
                return;
            }

            //Authenticate LogIn
            if (doLogin() == false)
            {
                JOptionPane.showMessageDialog(this, "OperatorID/Password combination failed.");
            }
            else
            {
                // A successful login publishes the choice globally: the depot description, its
                // code from the map, and the numeric operator ID.
                SystemInfo.DEPOT_DESCRIPTION = cboDepot.getSelectedItem().toString().trim();
                SystemInfo.DEPOT_LOGGED_IN = new Integer(mhm_Depot.get(cboDepot.getSelectedItem().toString().trim()).toString());
                SystemInfo.OPERATOR_LOGGED_IN = new Integer(sb.toString());
                // Echoes the three published values to standard output.
                System.out.println("1: " + SystemInfo.DEPOT_LOGGED_IN);
                System.out.println("2: " + SystemInfo.DEPOT_DESCRIPTION);
                System.out.println("3: " + SystemInfo.OPERATOR_LOGGED_IN);
                doClose(RET_OK);
            }

        }

    }

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt)
    {
        // Unlike doClose, this leaves returnStatus unchanged.
        setVisible(false);
        dispose();

    }

    private final void loadDepot() throws SQLException
    {

        String depot = "";
        String sql = "Select * from depot order by descr";

        try
        {
            Vector vctDepot = new Vector();
            Depot o_Depot;
            // LoadList runs the given SQL, and ordering by descr fixes the combo order that the
            // constructor's preselection of index 1 relies on.
            List l_Depot = Depot.LoadList(sql);
            int i = 0;

            // The single-row branch does the same work as one pass of the loop below, while an
            // empty list returns with the combo and the map both empty.
            if (l_Depot.size() == 1)
            {

                o_Depot = new Depot();
                o_Depot = (Depot) l_Depot.get(0);
                cboDepot.addItem(o_Depot.getDescr().trim());
                Integer intValue = new Integer(o_Depot.getCod());
                mhm_Depot.put(o_Depot.getDescr().trim(), intValue);

            }
            else if (l_Depot.size() > 1)
            {
                for (i = 0; i < l_Depot.size(); i++)
                {
                    o_Depot = null;
                    o_Depot = (Depot) l_Depot.get(i);
                    cboDepot.addItem(o_Depot.getDescr().trim());
                    Integer intValue = new Integer(o_Depot.getCod());
                    mhm_Depot.put(o_Depot.getDescr().trim(), intValue);

                }
            }
            else if (l_Depot.size() < 1)
            {
                return;
            }
        }
        catch (SQLException sqle)
        {
            // Rethrown unchanged so the constructor can report it and exit.
            throw sqle;
        }
    }

    //Do Authentication
    private final boolean doLogin()
    {
        HashMap hmSQLFields = new HashMap();
        char cPassword[];
        cPassword = txtPassword.getPassword();
        String ePassword = "";

        for (int i = 0; i < cPassword.length; i++)
        {

            // The password characters are joined into a plain string for the operator lookup.
            ePassword = ePassword + cPassword[i];

        }
        try
        {
            // Only JDataNotFoundException counts as a failed login. If findbyPassword returns
            // normally the login succeeds, and the found record is not kept.
            Operator.findbyPassword(Integer.parseInt(txtOperatorID.getText().trim()), ePassword);

        }
        catch (JDataNotFoundException jdnfe)
        {
            return false;
        }

        return true;

    }

    public static void main(String args[])
    {

        // An invisible frame serves as owner, and because modal is true, show blocks until the
        // dialog closes.
        JFrame frame = new JFrame();
        Login lg = new Login(frame, true);
        lg.show();


    }

    private javax.swing.JComboBox cboDepot;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOK;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel pnl_Container;
    private javax.swing.JTextField txtOperatorID;
    private javax.swing.JPasswordField txtPassword;

    private final void initReturnStatus()
    {

        returnStatus = RET_CANCEL;

    }

    /** Creates new form Login */
    public Login(Frame parent, boolean modal)
    {

        super(parent, modal);
        initReturnStatus();
        initComponents();
        // Must run before loadDepot, which puts entries into mhm_Depot.
        setDefaults();
        // Pressing Enter in any field triggers OK.
        pnl_Container.getRootPane().setDefaultButton(cmdOK);
        try
        {
            loadDepot();
            // Preselects the second depot in description order, when there is one.
            if (cboDepot.getItemCount() > 1)
            {
                cboDepot.setSelectedIndex(1);
            }
        }
        catch (SQLException sqle)
        {
            // Error code -244 gets a fixed message, and any other code is shown with the driver's
            // text. Either way the application exits with status 0 once the message is dismissed.
            Integer iCondition = new Integer(sqle.getErrorCode());
            if (iCondition.intValue() == -244)
            {
                JOptionPane.showMessageDialog(this, "Cannot access the depot table");
            }
            else
            {
                JOptionPane.showMessageDialog(this, iCondition.toString() + ',' + sqle.getMessage());
            }
            System.exit(0);
        }

    }

}
