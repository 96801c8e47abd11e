/*
 * Marker interface with no members.
 */
package com.jalnetro.futurefolio.contentView;

interface Tappable
{
}
