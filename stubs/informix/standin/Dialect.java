/*
 * Stand-in for the Informix server's SQL dialect, over MariaDB (part of the Informix JDBC driver
 * stand-in, see Driver): turns the Informix SQL this program sends into MariaDB's, and the
 * DBDATE=DMY4/ 'dd/MM/yyyy' dates and 'YYYY-MM' (DATETIME YEAR TO MONTH) periods it sends, in SQL
 * literals or bound as strings, into dates (a period is the first day of its month).
 */
package informix.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Dialect
{
	private static final Pattern LITERAL = Pattern.compile("'(?:[^']|'')*'");
	private static final Pattern MATCHES = Pattern.compile("(?i)\\bmatches\\s*'((?:[^']|'')*)'");
	private static final Pattern SUBSTRING = Pattern.compile("([\\w.]+)\\[(\\d+),(\\d+)\\]");
	private static final Pattern RESERVED = Pattern.compile("(?i)(?<=^\\s{0,20}|[,(.]\\s{0,20}|\\b(?:select|set|where|and|or)\\s{1,20})(limit|to|desc)\\b|\\b(limit|to|desc)\\b(?=\\s*(?:=|from\\b))");
	private static final Pattern FROM = Pattern.compile("(?is)\\bfrom\\s+(.*?)\\s+where\\s+(.*?)(?=\\s+(?:union|order\\s+by|group\\s+by)\\s|\\s*$)");
	private static final Pattern DMY = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})");
	private static final Pattern YM = Pattern.compile("\\d{4}-\\d{2}");

	private Dialect()
	{
	}

	/** A string value as the Informix server took it: a date, a period or itself. */
	static Object value(String s)
	{
		Matcher m = DMY.matcher(s);
		if (m.matches())
			return java.sql.Date.valueOf(m.group(3) + '-' + m.group(2) + '-' + m.group(1));
		return YM.matcher(s).matches() ? java.sql.Date.valueOf(s + "-01") : s;
	}

	/**
	 * The MariaDB form of an Informix statement; order, when given, receives the original number of
	 * each ? parameter in its new place.
	 */
	static String sql(String s, List<Integer> order)
	{
		// These do nothing here; on Informix they change the session's isolation level or lock
		// wait.
		if (s.matches("(?is)\\s*set\\s+(isolation|lock\\s+mode)\\b.*"))
			return "DO 0";
		s = s.replaceFirst("(?i)^\\s*execute\\s+procedure\\b", "CALL");
		// Only * and ? become wildcards: % and _ match anything here but are literal in an
		// Informix MATCHES, and [...] classes are not translated.
		s = MATCHES.matcher(s).replaceAll(m -> Matcher.quoteReplacement("LIKE '" + m.group(1).replace('*', '%').replace('?', '_') + "'"));
		StringBuilder b = new StringBuilder();
		Matcher m = LITERAL.matcher(s);
		int end = 0, param = 0;
		while (true)
		{
			boolean found = m.find();
			String code = s.substring(end, found ? m.start() : s.length());
			code = SUBSTRING.matcher(code).replaceAll(x -> "SUBSTRING(" + x.group(1) + ',' + x.group(2) + ',' + (Integer.parseInt(x.group(3)) - Integer.parseInt(x.group(2)) + 1) + ')');
			code = code.replaceAll("(?i)\\bselect\\s+unique\\b", "SELECT DISTINCT");
			code = RESERVED.matcher(code).replaceAll("`$0`");
			for (int i = code.indexOf('?'); i >= 0; i = code.indexOf('?', i + 1))
				code = code.substring(0, i + 1) + "\uE000" + ++param + '\uE001' + code.substring(i + 1);
			b.append(code);
			if (!found)
				break;
			Object v = value(m.group().substring(1, m.group().length() - 1));
			b.append(v instanceof String ? m.group() : "'" + v + "'");
			end = m.end();
		}
		s = FROM.matcher(b).replaceAll(x -> Matcher.quoteReplacement(x.group(1).matches("(?is)(.*,)?\\s*outer\\s.*") ? outer(x.group(1), x.group(2)) : x.group()));
		m = Pattern.compile("\uE000(\\d+)\uE001").matcher(s);
		while (order != null && m.find())
			order.add(Integer.valueOf(m.group(1)));
		return m.replaceAll("");
	}

	/** Informix OUTER tables of a FROM list as LEFT JOINs, the WHERE conditions that name them moved into ON. */
	private static String outer(String from, String where)
	{
		List<String> inner = new ArrayList<>(), outer = new ArrayList<>(), conds = ands(where);
		for (String t : from.split(","))
			(t.trim().toLowerCase().startsWith("outer ") ? outer : inner).add(t.trim().replaceFirst("(?i)^outer\\s+", ""));
		StringBuilder b = new StringBuilder("FROM (").append(String.join(", ", inner)).append(')');
		for (String t : outer)
		{
			Pattern ref = Pattern.compile("(?i)\\b" + Pattern.quote(t.substring(t.lastIndexOf(' ') + 1)) + "\\.");
			List<String> on = new ArrayList<>();
			for (String c : conds)
				if (ref.matcher(c).find())
					on.add(c);
			conds.removeAll(on);
			b.append(" LEFT JOIN ").append(t).append(" ON ").append(String.join(" AND ", on));
		}
		return b.append(" WHERE ").append(conds.isEmpty() ? "1=1" : String.join(" AND ", conds)).toString();
	}

	/** The conditions joined by a top-level AND. */
	private static List<String> ands(String w)
	{
		List<String> l = new ArrayList<>();
		int depth = 0, start = 0;
		boolean quoted = false;
		for (int i = 0; i < w.length(); i++)
		{
			char c = w.charAt(i);
			if (c == '\'')
				quoted = !quoted;
			else if (!quoted && (c == '(' || c == ')'))
				depth += c == '(' ? 1 : -1;
			else if (!quoted && depth == 0 && w.regionMatches(true, i, " and ", 0, 5))
			{
				l.add(w.substring(start, i).trim());
				start = i + 5;
			}
		}
		l.add(w.substring(start).trim());
		return l;
	}
}
