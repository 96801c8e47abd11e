/*
 * Holds a fixed reference to the StoryContainerView it belongs to.
 */
package com.jalnetro.futurefolio.contentView;

final class ControllerRef
{
	final StoryContainerView owner;

	ControllerRef(StoryContainerView owner)
	{
		this.owner = owner;
	}
}
