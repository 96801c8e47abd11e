/*
 * Holds a link area that points at a page number; acceptVisitor passes it to the given visitor's
 * visitInternal method.
 */
package com.artifex.mupdf;

public class LinkInfoInternal extends LinkInfo
{
	public final int pageNumber;
	
	public LinkInfoInternal(float left, float top, float right, float bottom, int pageNumber)
	{
		super(left, top, right, bottom);
		this.pageNumber = pageNumber;
	}

	public void acceptVisitor(LinkInfoVisitor visitor)
	{
		visitor.visitInternal(this);
	}
}
