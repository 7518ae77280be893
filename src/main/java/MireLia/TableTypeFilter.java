/*
 * Decides whether a request asks for tables, views or both.
 */
package MireLia;

// Reads the request's "tabletypes" parameter, a comma list; an empty list asks for every type.
class TableTypeFilter {
	public static boolean includesTables(Request request) {
		return includes(request, "TABLE");
	}

	public static boolean includesViews(Request request) {
		return includes(request, "VIEW");
	}

	private static boolean includes(Request request, String type) {
		String types = request.getParameter("tabletypes");
		if (StringUtil.isEmpty(types))
			return true;
		for (String t : types.split(","))
			if (t.trim().equalsIgnoreCase(type))
				return true;
		return false;
	}
}
