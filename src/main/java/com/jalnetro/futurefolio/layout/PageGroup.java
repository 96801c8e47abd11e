/*
 * Holds a group name, a list of page strings and a list of PageInfo items. addPage appends only
 * when qName is "page" in any case, and it stores the attributes string as given.
 */
package com.jalnetro.futurefolio.layout;

import java.util.ArrayList;

public class PageGroup
{
    public ArrayList<String> pages;
    public ArrayList<PageInfo> items;
    public String name;

    public PageGroup()
    {
        pages = new ArrayList<>();
        items = new ArrayList<>();
    }

    public void addPage(String uri, String localName, String qName, String attributes)
    {
        if ("page".equalsIgnoreCase(qName))
            pages.add(attributes);
    }
}
