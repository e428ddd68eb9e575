package com.example.castsample;

/**
 * A media item chosen for casting, as CastGlobals keeps it; nothing reads its contents.
 */
public class CastMedia {

}
