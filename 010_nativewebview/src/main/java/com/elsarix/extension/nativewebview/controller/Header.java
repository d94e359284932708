/*
 * Plain mutable holder pairing a name string with a value string.
 */
package com.elsarix.extension.nativewebview.controller;

public class Header
{

    public String name;
    public String value;


}
