package com.tordarel.featured;

import com.tordarel.movies.JSONParser;

/**
 * The featured screen's name for the catalogue parser; JSONParser does the work.
 */
public class FeaturedJSONParser extends JSONParser {
}
