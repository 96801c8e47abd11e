/*
 * SAX handler that parses a table XML file into a TableData from within its constructor. Opening
 * section elements create sections with their colours. Inside a section, headers and rows elements
 * create the lists that later header and row elements join, and cell elements attach to the most
 * recent row. Closing tags store the buffered text into the current header or cell and read the
 * sorting flag. The current section, header, row and cell are the state shared between the
 * callbacks.
 */
package com.jalnetro.futurefolio.layout;

import android.util.Log;

import com.jalnetro.futurefolio.DisplayUtils;

import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class TableParser extends DefaultHandler
{
    final TableData table;
    private TableSection currentSection;
    private HeaderCell currentHeader;
    private TableRow currentRow;
    private TableCell currentCell;
    private final StringBuilder textBuffer = new StringBuilder();

    public TableParser(TableData table, String xmlSource)
    {
        this.table = table;
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try
        {
            // Runs synchronously, and any failure is logged and swallowed. The table keeps
            // whatever sections were added before the error.
            spf.newSAXParser().parse("file:///"+xmlSource, this);
        }
        catch (Exception e)
        {
            Log.e("Table", "Error in file:"+xmlSource);
            e.printStackTrace();
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if ("section".equalsIgnoreCase(qName))
        {
            currentSection = new TableSection(table);
            // The text colour comes from R, G, B and A, and the background from backR to backA,
            // with each A treated as a percentage.
            currentSection.color = TableData.parseColor(attributes.getValue("R"), attributes.getValue("G"), attributes.getValue("B"), attributes.getValue("A"));
            currentSection.backColor = TableData.parseColor(attributes.getValue("backR"), attributes.getValue("backG"), attributes.getValue("backB"), attributes.getValue("backA"));
            table.getSections().add(currentSection);
        }
        else if(currentSection != null)
        {
            // Each headers or rows element starts a fresh list, so a second one in the same
            // section discards what was collected before it.
            if ("headers".equalsIgnoreCase(qName))
                currentSection.headers = new ArrayList<>();
            else if ("header".equalsIgnoreCase(qName))
            {
                currentHeader = new HeaderCell(currentSection);
                String widthStr = attributes.getValue("width");
                // A width ending in "px" sets widthPx, so "120px" gives 120; any other value sets
                // width, so "30" gives 30. A non-numeric value such as "abcpx" is logged and
                // leaves both unset.
                if (widthStr != null) {
                    try {
                        if (widthStr.endsWith("px")) {
                            String pixels = widthStr.substring(0, widthStr.length() - 2);
                            currentHeader.widthPx = Integer.valueOf(pixels);
                        } else {
                            currentHeader.width = Integer.valueOf(widthStr);
                        }
                    } catch (NumberFormatException nfe) {
                        Log.e("Header", "Malformed width attribute \"" + widthStr + "\"");
                    }
                }
                // Without an open headers list the header is not attached, but it is still
                // current, so its closing tag sets its text.
                if(currentSection.headers != null)
                    currentSection.headers.add(currentHeader);
            }
            else if ("rows".equalsIgnoreCase(qName))
                currentSection.rows = new ArrayList<>();
            else if ("row".equalsIgnoreCase(qName))
            {
                currentRow = new TableRow(currentSection);
                currentRow.tapEffectType = attributes.getValue("tapEffectType");
                currentRow.tapEffectData = attributes.getValue("tapEffectData");
                currentRow.backgroundImage = attributes.getValue("backgroundImage");
                // Likewise, a row without a rows list is not attached, yet it stays current and
                // cells still go into it.
                if(currentSection.rows != null)
                    currentSection.rows.add(currentRow);
            }
            else if ("cell".equalsIgnoreCase(qName))
            {
                // Cells that come before any row are skipped. currentRow is not reset when a new
                // section begins, so a cell can still attach to the previous section's last row.
                if (currentRow != null)
                {
                    currentCell = new TableCell(currentRow);
                    currentCell.color = TableData.parseColor(attributes.getValue("R"), attributes.getValue("G"), attributes.getValue("B"), attributes.getValue("A"));
                    currentCell.backColor = TableData.parseColor(attributes.getValue("backR"), attributes.getValue("backG"), attributes.getValue("backB"), attributes.getValue("backA"));
                    currentRow.cells.add(currentCell);
                }
            }
        }

        // Cleared for every opening tag, so a closing tag reads only the characters since the most
        // recent opening tag.
        textBuffer.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        if ("enableSorting".equalsIgnoreCase(qName))
            table.sortingEnabled = DisplayUtils.parseBoolean(textBuffer.toString());
        else if ("header".equalsIgnoreCase(qName))
        {
            // The text goes to whichever header or cell is current. A closing tag that comes
            // before any header or cell has been opened is ignored.
            if(currentHeader != null)
                currentHeader.text = textBuffer.toString();
        }
        else if ("cell".equalsIgnoreCase(qName))
        {
            if(currentCell != null)
                currentCell.text = textBuffer.toString();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        // Text can arrive in several calls, so it is appended and read as a whole at the closing
        // tag.
        textBuffer.append(ch, start, length);
    }
}
