/*
 * Shares one list and five maps as public, non-final, raw-typed static fields, so any code can
 * read, change or replace them.
 */
package com.obnevan.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DataCache {
	public static List items = new ArrayList();
	public static Map byId = new HashMap();
	public static Map byCode = new HashMap();
	public static Map byType = new HashMap();
	public static Map downloadTasks = new HashMap();
	public static Map downloadRequests = new HashMap();
}
