package com.tordarel.cinemas;

import com.tordarel.movies.JSONParser;

/**
 * The cinemas screen's name for the JSON parser; JSONParser does the work.
 */
public class NewJSONParser extends JSONParser {
}
