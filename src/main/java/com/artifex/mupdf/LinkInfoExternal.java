/*
 * Holds a link area whose target is a URL string; acceptVisitor passes it to the visitor's
 * visitExternal method.
 */
package com.artifex.mupdf;

public class LinkInfoExternal extends LinkInfo
{
	public final String url;
	
	public LinkInfoExternal(float left, float top, float right, float bottom, String url)
	{
		super(left, top, right, bottom);
		this.url = url;
	}

	public void acceptVisitor(LinkInfoVisitor visitor)
	{
		visitor.visitExternal(this);
	}
}
