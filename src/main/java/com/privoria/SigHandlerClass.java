/*
 * Declares a public class that has no fields or methods.
 */
package com.privoria;

public class SigHandlerClass
{
}
