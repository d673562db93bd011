package com.dortelio.util;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The stored options, keyed by option name. Callers cast the values they get back.
 */
public class Options implements Serializable
{

	private static final long serialVersionUID = 1L;
	public HashMap<String, Object> strings = new HashMap<String, Object>();
	public HashMap<String, Object> integers = new HashMap<String, Object>();
	public HashMap<String, Object> booleans = new HashMap<String, Object>();
}
