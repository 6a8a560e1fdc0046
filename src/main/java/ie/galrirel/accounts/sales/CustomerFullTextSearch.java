/*
 * Narrows a customer full-text search: when a row's Code exactly equals the search text, every
 * other row is dropped, so only that customer remains; otherwise the base result is returned
 * unchanged.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.common.DCSTableModel;

import java.util.HashMap;

final class CustomerFullTextSearch extends FullTextSearch {

	CustomerFullTextSearch(EntityTable entityTable, String s, String as[],
			String as1[], HashMap hashmap) {
		super(entityTable, s, as, as1, hashmap);
	}

	public final DCSTableModel search(String s) {
		DCSTableModel dcstablemodel = super.search(s);
		int i = -1;
		for (int j = 0; j < dcstablemodel.getColumnCount(); j++)
			if (dcstablemodel.getColumnName(j).equals("Code")) {
				i = j;
				break;
			}

		int k = -1;
		for (int l = 0; l < dcstablemodel.getRowCount(); l++)
			if (((String) dcstablemodel.getValueAt(l, i)).equals(s)) {
				k = l;
				break;
			}

		// an exact code match hides every other row
		if (k != -1) {
			// Removes rows from the end backwards, so deleting a row does not shift the indices
			// still to be visited.
			for (int i1 = dcstablemodel.getRowCount() - 1; i1 > -1; i1--)
				if (i1 != k)
					dcstablemodel.removeDataRow(i1);

		}
		return dcstablemodel;
	}
}
