/*
 * Plain template record holding an id that starts at 0, a name, and the template's field
 * information as a single string.
 */
package com.telbetro.Struct;

public class TemplateInfo
{
    public long id=0;
    public String name="";
    public String fieldInfo ="";
}
