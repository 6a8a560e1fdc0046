/*
 * Collects a stock revaluation for one depot (date, reference, optional note and a list of
 * StkRevalWebDetail lines), then checks it and writes it in one database transaction. Callers fill
 * the fields through the setters and the list returned by StockRevalWebDetailList, then call
 * UpdateComplete, which runs isValidated itself before inserting anything. Saving inserts one
 * stock header. Then, for each line, it recomputes unit cost and stock value, updates the product
 * type and inserts a stock movement tied to the header's serial. Validation failures and insert
 * errors roll the transaction back and return false; a failed product type load or update is
 * rethrown.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.SystemInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class StockRevaluation
{
	/**
	 * Set only by setDepot, from the found Depot record; written to the header and to both depot
	 * columns of every movement.
	 */
	private short depot;		// depot code
	private String depotName; 	// depot description

	/**
	 * Used unchanged as the header's effective_date and each movement's date_entered; isValidated
	 * rejects it only when it equals the empty string.
	 */
	private String dateReceived;
	/**
	 * Written to movement_ref of every movement row; the header takes its own reference from
	 * MovementTypeDB instead.
	 */
	private int reference;

	/**
	 * isValidated requires an Operator with this id, but UpdateComplete stamps the header with
	 * SystemInfo.OPERATOR_LOGGED_IN, not this value.
	 */
	private int operator;		// operator ID for the screen operator

	/**
	 * Null until setNote succeeds; when present with seq above zero, it is loaded again during
	 * validation and linked to the header.
	 */
	private NoteDB note;

	/**
	 * Holds StkRevalWebDetail objects, since both loops cast each element to that type; callers
	 * add lines through the list returned by StockRevalWebDetailList.
	 */
	private List lstRevaluations = new Vector();


	public StockRevaluation()
	{
	}

	public List StockRevalWebDetailList()
	{
		// Returns the live list, so the lines a caller adds to it are the ones isValidated and
		// UpdateComplete iterate.
		return this.lstRevaluations;
	}

	public void clearList()
	{
		// Replaces the list rather than emptying it, so a list a caller obtained earlier keeps its
		// old lines and no longer affects this object.
		this.lstRevaluations = new Vector();
	}

	public NoteDB Note()
	{
		return this.note;
	}

	// pi_iNoteNo = seq
	public void setNote(int pi_iNoteNo) throws DCException
	{
		HashMap hmKeys = new HashMap(pi_iNoteNo);
		// Loads the note whose seq key equals the given number; if NoteDB throws, the exception
		// reaches the caller unchanged and the previous note stays in place.
		Integer iKey = new Integer(pi_iNoteNo);
		hmKeys.put("seq", iKey);
		try
		{
			this.note = new NoteDB(hmKeys);
		}
		catch (DCException dce)
		{
			throw dce;
		}
	}

	public short getDepot()
	{
		return this.depot;
	}

	public void setDepot(int pi_iCod) throws DCException
	{
		try
		{
			// The int code is narrowed to short before the lookup, and both code and description
			// come from the found record; a missing depot becomes DCException 999.
			Depot dep = Depot.findbyPK(new Short((short)pi_iCod));
			this.depot = dep.getCod();
			this.depotName = dep.getDescr();
		}
		catch (JDataNotFoundException jde)
		{
			throw new DCException(999, "Depot Not Found");
		}
	}

	public String getDepotName()
	{
		return depotName;
	}

	public String getDateReceived()
	{
		return this.dateReceived;
	}

	public void setDateReceived(String pi_sDate)
	{
		this.dateReceived = pi_sDate;
	}

	public int getReference()
	{
		return this.reference;
	}

	public void setReference(int pi_iRef)
	{
		this.reference = pi_iRef;
	}

	public int getOperator()
	{
		return this.operator;
	}

	public void setOperator(int pi_iOper)
	{
		this.operator = pi_iOper;
	}

	public boolean isValidated() throws DCException
	{
		StkRevalWebDetail tmpRevalDet = null;
		HashMap hmKeys = null;
		Operator oper = null;
		ProductTypeDB productType = null;
		NoteDB note = null;
		// ensure all Business Rules are in place and Validated

		// Business Rule 1: The Operator Nsuk (id) must exist
		try
		{
			// Rule 1 only tests that the lookup succeeds; the found Operator is discarded in the
			// finally block.
			oper = Operator.findbyPK(new Short((short)getOperator()));
		}
		catch (JDataNotFoundException jdnfe)
		{
			jdnfe = null;
			return false;
		}
		finally
		{
			oper = null;
		}

		System.out.println("VALID -> Operator");

		// Business Rule 2: The Date Received must be present
		if ("".equals(this.getDateReceived()))
			return false;

		System.out.println("VALID -> DateReceived");

		// Business Rule 3: The note Sequence, if present, must exist
		if (this.Note() != null)
		{
			if (this.Note().getInt("seq") > 0)
			{
				// The seq is read from the already loaded note and used to load it again; a
				// DCException here is replaced by NOTE_ERROR and thrown instead of returning
				// false.
				hmKeys = new HashMap();
				hmKeys.put("seq", new Integer(this.Note().getInt("seq")));
				try
				{
					note = new NoteDB(hmKeys);
				}
				catch (DCException dce)
				{
					DCException edce = null;
					edce =
						new DCException(
							DCSStockError
								.NOTE_ERROR
								.errorNumber(),
								DCSStockError
								.NOTE_ERROR
								.errorText());
					edce.setMethodName("isValidated");
					edce.setClassName("StkRevaluation");
					dce = null;
					throw edce;
				}
				finally
				{
					note = null;
					hmKeys = null;
				}

				System.out.println("VALID -> Note");
			}
		}

		// Business Rule 4: There must be at least 1 revaluation line
		if (this.lstRevaluations.size() == 0)
			return false;


		// Lines are checked in order and the first failing rule ends validation, either by
		// returning false or by throwing.
		Iterator StkRevalObjList = this.lstRevaluations.iterator();
		while (StkRevalObjList.hasNext())
		{
			tmpRevalDet = (StkRevalWebDetail)StkRevalObjList.next();

			// Business Rule 5: PLU of each Revaluation Line must exist
			hmKeys = new HashMap();
			// Validation looks the product type up by PLU, while UpdateComplete later loads it by
			// nsuk.
			hmKeys.put("plu", tmpRevalDet.getProductTypePLU());
			try
			{
				productType = new ProductTypeDB(hmKeys);
			}
			catch (DCException dce)
			{
				dce = null;
				return false;
			}
			finally
			{
				hmKeys = null;
				productType = null;
			}

			System.out.println("VALID -> Product Type");

			// Business Rule 6: Must supply either Unit Cost Change OR Total Value Change (one or the other)
			if (tmpRevalDet.getUnitCostChange().doubleValue() == 0.00 && tmpRevalDet.getTotalValueChange() == 0.0)
				return false;

			System.out.println("VALID -> Change, Both not Zero");

			// A positive unit cost change with any non-zero total throws, for example unit 2.50
			// with total -10; the next check throws for a positive total with any non-zero unit
			// cost. Unit 2.50 with total 0, or unit 0 with total 100, passes both checks.
			if ((tmpRevalDet.getUnitCostChange().doubleValue() > 0.00) && (tmpRevalDet.getTotalValueChange() != 0.0))
			{
				DCException dce = null;


				dce = new DCException(DCSStockError.STOCK_REVALUATION_VALIDATION_ERROR.errorNumber(), DCSStockError.STOCK_REVALUATION_VALIDATION_ERROR.errorText());
				dce.setMethodName("isValidated");
				dce.setClassName("StkRevaluation");
				throw dce;
			}

			System.out.println("VALID -> Change, UnitCost Set");

			if ((tmpRevalDet.getTotalValueChange() > 0.0) && (tmpRevalDet.getUnitCostChange().doubleValue() != 0.00))
			{
				DCException dce = null;


				dce = new DCException(DCSStockError.STOCK_REVALUATION_VALIDATION_ERROR.errorNumber(), DCSStockError.STOCK_REVALUATION_VALIDATION_ERROR.errorText());
				dce.setMethodName("isValidated");
				dce.setClassName("StkRevaluation");
				throw dce;
			}

			System.out.println("VALID -> Change, Total Value Set");

		}

		// VALIDATED!!
		note = null;
		hmKeys = null;
		tmpRevalDet = null;
		StkRevalObjList = null;
		oper = null;
		note = null;
		return true;
	}

	public boolean UpdateComplete() throws DCException
	{
		// ensure Business Rules in place before saving header and detail(s)
		BigDecimal newUnitCost = null;
		double newStockValue = 0.0;
		double physicalVal = 0.0;
		HashMap hmKeys = null;
		ProductTypeDB productType = null;
		StockHeaderDB stkHeader = null;
		StockMovementDB stkMove = null;
		int iStockHeaderNsuk = 0;
		BigDecimal prevCostPrice = null;
		BigDecimal costAfter = null;
		StkRevalWebDetail tmpRevalDet = null;

		// All inserts and updates below run inside this named transaction, and each return false
		// below is preceded by a rollback of it.
		DBConnection.startTransaction("StockRevalSave");

		try
		{
			// Validation runs inside the transaction, so a thrown rule violation is printed and
			// turned into a false result here.
			if (!this.isValidated())
			{
				DBConnection.rollback("StockRevalSave");
				return false;
			}
		}
		catch (DCException dce)
		{
			// report errors.
			System.out.println("Error Validating StockMovement details: " + dce.getOriginalDescription());
			DBConnection.rollback("StockRevalSave");
			dce = null;
			return false;
		}

		// Stock Header
		stkHeader = new StockHeaderDB();
		// nsuk 0 lets the insert generate the key, which getSerial reads back below and every
		// movement stores as stk_header.
		stkHeader.setInteger("nsuk", 0);							// autogenerated
		stkHeader.setColumn("effective_date", this.dateReceived);
		stkHeader.setColumn("timestamp", DCSUtils.getTimeStamp());
		stkHeader.setInteger("movement_type", StockMovementType.STOCK_REVALUATION.intValue());
		stkHeader.setInteger("movement_ref", MovementTypeDB.getNextReference(StockMovementType.STOCK_REVALUATION.intValue()));
		stkHeader.setInteger("operator", SystemInfo.OPERATOR_LOGGED_IN);
		stkHeader.setInteger("depot", (int)this.depot);
		// A note is linked only when one was loaded and its seq is above zero.
		if (this.note != null)
			if (this.note.getInt("seq") > 0)
				stkHeader.setInteger("note", this.note.getInt("seq"));

		stkHeader.setString("period", StockControlDB.getCurrentPeriod().toString());
		try
		{
			stkHeader.insert();
			iStockHeaderNsuk = stkHeader.getSerial();
		}
		catch (DCException dce)
		{
			// report error
			System.out.println("error inserting Stock Header : " + dce.getOriginalDescription());
			DBConnection.rollback("StockRevalSave");
			dce = null;
			return false;
		}

		// Product Type
		// Stock Movement(s)
		// look along each detail line and Create Stock Movement line
		Iterator StkRevalObjList = this.lstRevaluations.iterator();
		while (StkRevalObjList.hasNext())
		{
			tmpRevalDet = (StkRevalWebDetail)StkRevalObjList.next();

			// A positive unit cost change wins: value = unit x quantity, for example 2.50 x 40 =
			// 100.0, or 0 with no positive quantity. Otherwise the total becomes the value and
			// unit = total / quantity, for example 100 / 40 = 2.5, or 0 with no positive quantity.
			if (tmpRevalDet.getUnitCostChange().doubleValue() > 0.0)
			{
				// use the new Unit Cost provided
				newUnitCost = tmpRevalDet.getUnitCostChange();
				if (tmpRevalDet.getPhysicalQuantity() > 0.0)
					newStockValue = newUnitCost.multiply(new BigDecimal(tmpRevalDet.getPhysicalQuantity())).doubleValue();
				else
					newStockValue = 0.0;
			}
			else
			{
				newStockValue = tmpRevalDet.getTotalValueChange();
				// change to be made to the stock value
				if (tmpRevalDet.getPhysicalQuantity() > 0.0)
					newUnitCost = new BigDecimal(newStockValue / tmpRevalDet.getPhysicalQuantity());
				else
					newUnitCost = new BigDecimal(0.0);
			}

			// Get Before Figures
			hmKeys = new HashMap();
			hmKeys.put("nsuk", new Integer(tmpRevalDet.getProductTypeNsuk()));
			try
			{
				productType = new ProductTypeDB(hmKeys);
			}
			catch (DCException dce0)
			{
				DBConnection.rollback("StockRevalSave");
				throw dce0;
			}

			// Captured before the product type is overwritten, so the movement's unitcost_before
			// holds the old cost.
			prevCostPrice = productType.getBigDecimal("unit_cost");

			// set new levels
			productType.setUnitCost(newUnitCost);
			productType.setStockValue(newStockValue);

			try
			{
				productType.update();
			}
			catch (DCException dce1)
			{
				throw dce1;
			}

			// Derived from the new value divided by quantity; with no positive quantity it falls
			// back to newUnitCost.
			if (tmpRevalDet.getPhysicalQuantity() > 0.0)
				costAfter = new BigDecimal(newStockValue / tmpRevalDet.getPhysicalQuantity());
			else
				costAfter = newUnitCost;

			// Stock Movement
			stkMove = new StockMovementDB();
			stkMove.setInteger("nsuk", 0);							// autogenerated
			stkMove.setInteger("product_type", tmpRevalDet.getProductTypeNsuk());
			stkMove.setInteger("typ", StockMovementType.STOCK_REVALUATION.intValue());
			stkMove.setColumn("date_entered", this.dateReceived);
			stkMove.setColumn("timestamp", DCSUtils.getTimeStamp());
			stkMove.setDouble("qty_physical", tmpRevalDet.getPhysicalQuantity());
			// Only value changes, so the other quantity columns and unitsell are zero and the
			// depot is the same before and after.
			stkMove.setDouble("qty_allocated", 0.0);		// 0
			stkMove.setDouble("qty_onorder", 0.0);			// 0
			stkMove.setDouble("qty_onhire", 0.0);			// 0
			stkMove.setShort("depot_before", this.depot);
			stkMove.setShort("depot_after", this.depot);
			stkMove.setInteger("movement_ref", this.reference);
			stkMove.setDouble("unitsell", 0.00);	// 0
			stkMove.setBigDecimal("unitcost", newUnitCost, 4);
			stkMove.setBigDecimal("unitcost_before", prevCostPrice, 4);
			stkMove.setBigDecimal("unitcost_after", costAfter, 4);
			stkMove.setColumn("period", StockControlDB.getCurrentPeriod());
			stkMove.setInteger("stk_header", iStockHeaderNsuk);

			try
			{
				stkMove.insert();
			}
			catch (DCException dce2)
			{
				// error
				System.out.println("error inserting StockMovement : " + dce2.getOriginalDescription());
				DBConnection.rollback("StockRevalSave");
				dce2 = null;
				return false;
			}
		}

		// commit the transaction
		DBConnection.commit("StockRevalSave");

		stkHeader = null;
		stkMove = null;
		hmKeys = null;
		productType = null;
		StkRevalObjList = null;
		tmpRevalDet = null;
		newUnitCost = null;
		prevCostPrice = null;
		costAfter = null;

		return true;
	}

}
