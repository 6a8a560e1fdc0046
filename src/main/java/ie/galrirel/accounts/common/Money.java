package ie.galrirel.accounts.common;

import ie.galrirel.JData.JDataRuntimeException;

import java.math.BigDecimal;

/**
 * This may used one of two ways depending on which constructor is used :-
 * 1 : Full Base Currency input, no foreign currency or vat is to be used
 * 2 : Foreign Currency input, eg used to convert foreign currency to
 *     base currency
 * 
 * All returned values are either in Base Currency, Foreign Currency or Vat'd
 * 
 * These classess can be used to perform simple normalised currency calculations.
 * 
 * The setBaseCurrency method must be used to set up the base currency before
 * any object is constructed.
 */
public class Money 
{
	/**
	 * Shared by every instance and set once through setBaseCurrency; both constructors throw while
	 * it is still null.
	 */
	private static ForeignExchange baseCurrency = null;
	
	private ForeignExchange foreignCurrency;
	// Always maintains a value
	// However, the value returned is dependent on the constructor used
	private BigDecimal basevalue;
	private BigDecimal agreedRate;
	private Vat vatRate;

	/**
	 * Must be done before constructing anything.
	 * @param code
	 */
	public static void setBaseCurrency(String code)
	{
		if (code == null)
			throw new NullPointerException("Base Currency code can not be NULL");
		
		// A repeat call with the same code does nothing, and a different code throws, so the base
		// currency stays fixed for the life of the class.
		if (baseCurrency == null) // First time calling
			baseCurrency = ForeignExchange.findbyPK(code);
		else
		{
			// Check current value is the same
			if (!baseCurrency.getCod().equals(code))
				throw new RuntimeException("Base Currency already set, you can not change it");
		}
	}
	
	public static ForeignExchange getBaseCurrency()
	{
		if (baseCurrency == null)
			throw new NullPointerException("Base Currency is currently NULL");

		return baseCurrency;			
	}
	
	public final void setAgreedRate(BigDecimal agreedRate)
	{		
		this.agreedRate = agreedRate;
	}
	
	public final void setVat(Vat vatRate)
	{
		this.vatRate = vatRate;
	}
	
	public final BigDecimal getVatValue()
	{
		return getValueIncVat().subtract(getValue());
	}
	
	public final BigDecimal getVatValue2()
	{
		// Rounds only the difference, so for example 12.345 inc vat less 10.00 gives 2.35 while
		// the stored value stays unrounded.
		return getValueIncVat().subtract(getValue()).
			setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	public final BigDecimal getForeignVatValue()
	{
		return getForeignValueIncVat().subtract(getForeignValue());
	}	
	
	public final BigDecimal getValue()
	{
		return basevalue;
	}

	public final BigDecimal getValue2()
	{
		return basevalue.
			setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	public final BigDecimal getForeignValue()
	{
		// A set agreed rate overrides the exchange table rate, for example a value of 10 at an
		// agreed rate of 1.5 gives 15 foreign.
		if (agreedRate == null)
			return basevalue.multiply(foreignCurrency.getRate()); 
		else
			return basevalue.multiply(agreedRate);
	}
	
	public final BigDecimal getValueIncVat()
	{
		if (vatRate == null)
			return getValue();
		else
			return vatRate.vatInclusive(getValue());
	}
	
	public final BigDecimal getForeignValueIncVat()
	{
		if (vatRate == null)
			return getForeignValue();
		else
			return vatRate.vatInclusive(getForeignValue());
	}	
	
	public final void setValue(BigDecimal basevalue)
	{
		this.basevalue = basevalue;
	}

	public final void setValueIncVat(BigDecimal valueIncVat)
	{
		if (vatRate != null)
			setValue(vatRate.vatExclusive(valueIncVat));
		else
			setValue(valueIncVat);

	}	
	
	public final void setForeignCurrency(String code) 
	{
		if (code == null)
			throw new JDataRuntimeException("Currency code cannot be null");
		// An empty code is a no-op, which leaves the foreign currency as it was.
		if (code.length() == 0)
			return;

		if (code.length() != 2)
			throw new JDataRuntimeException
				(new StringBuffer().
					append("Currency code is invalid length [").
					append(code).
					append(']').
					toString());

		// Check if the foreignCurrency is actually using the base currency
		if (code.equals(baseCurrency.getCod()) != true)
			foreignCurrency = ForeignExchange.findbyPK(code);
		else
			foreignCurrency = baseCurrency;
	}

	public final Vat getVat()
	{
		return vatRate;
	}
		
	private final String calcForeignCurrencyDescription(BigDecimal quantity)
	{
		return new StringBuffer().
			append(foreignCurrency.getDescription()).append("  [ ").				
			append(getRateUsed().setScale(2, BigDecimal.ROUND_HALF_UP).toString()).
			append(" ]      Unit [ ").
			append(getForeignValue().multiply(quantity).
				setScale(2, BigDecimal.ROUND_HALF_UP).toString()).			
			append(" ]       Vat [ ").				
			append(getForeignVatValue().multiply(quantity).
				setScale(2, BigDecimal.ROUND_HALF_UP).toString()).
			append(" ]       Unit + Vat [ ").				
			append(getForeignValueIncVat().multiply(quantity).
				setScale(2, BigDecimal.ROUND_HALF_UP).toString()).
			append(" ]").
			toString();		
	}
	
	public final String getForeignCurrencyDescription()
	{
		// With a quantity of zero every amount in the description prints as 0.00; only the
		// currency name and rate carry information.
		return calcForeignCurrencyDescription(BigDecimal.valueOf(0));
	}
	
	public final String getForeignCurrencyDescription(BigDecimal quantity)
	{
		return calcForeignCurrencyDescription(quantity);
	}
	
	public final BigDecimal getRateUsed()
	{
		if (agreedRate == null)
			return foreignCurrency.getRate();
		else
			return agreedRate;
	}
	
	/*
	Constructors
	----------------------
	*/
	
	private final void initialiseFields()
	{
		foreignCurrency = null;
		// Starts at zero so getValue is never null until a caller passes null in.
		basevalue = BigDecimal.valueOf(0);
		agreedRate = null;
		vatRate = null;
	}

	/**
	 * Base money constructor
	 * Base currency and value input
	 */		
	public Money(BigDecimal base)
	{
		initialiseFields();
		
		if (baseCurrency == null)
			throw new RuntimeException("Base Currency must be set before using this object"); 

		// In base mode the foreign currency is the base currency itself, so getForeignValue
		// multiplies by the base currency's own rate.
		foreignCurrency = baseCurrency;
		basevalue = base;
	}
	
	/**
	 * Foreign Currency Money constructor
	 * Foreign currency code and value input
	 */
	public Money(String foreignCode, BigDecimal foreignValue)
	{
		initialiseFields();

		if (baseCurrency == null)
			throw new RuntimeException("Base Currency must be set before using this object"); 

		// Check if the foreignCurrency is actually using the base currency
		if (baseCurrency.getCod().equals(foreignCode) == true)
			foreignCurrency = baseCurrency;
		else
			foreignCurrency = ForeignExchange.findbyPK(foreignCode);

		// Set the initial values
		basevalue = foreignValue.divide( foreignCurrency.getRate(), 10, BigDecimal.ROUND_HALF_UP );
	}
}
