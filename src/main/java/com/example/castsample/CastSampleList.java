/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.example.castsample;

public class CastSampleList {


}
