/*
 * Double-dispatch target: each link subclass's acceptVisitor calls the matching method here.
 */
package com.artifex.mupdf;

public abstract class LinkInfoVisitor
{
	public abstract void visitExternal(LinkInfoExternal linkInfoExternal);
	public abstract void visitInternal(LinkInfoInternal linkInfoInternal);
}
