/*
 * Closed set of three consolidation levels, built on the same private-constructor pattern, so the
 * constants below are the only instances.
 */
package ie.galrirel.accounts.nominal;

public class NominalConsolidationType {

	public static final NominalConsolidationType NO_CONSOLIDATION = new NominalConsolidationType(1, "No Consolidation");
	public static final NominalConsolidationType ACCOUNT_CONSOLIDATION = new NominalConsolidationType(2, "Account Consolidation");
	public static final NominalConsolidationType ACCOUNT_CC_CONSOLIDATION = new NominalConsolidationType(3, "CostCenter and Account Consolidation");
	private final int ConsolidationNumber;
	private final String ConsolidationDesc;

	private NominalConsolidationType(int i, String s){
		ConsolidationNumber = i;
		ConsolidationDesc = s;
	}
	
	/**
	 * Returns 1, 2 or 3 for the three constants, in the order they are declared.
	 */
	public int getIntValue(){
		return ConsolidationNumber;
	}
}
