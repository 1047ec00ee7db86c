/*
 * Supplies the screen name and extra text that the screen-tracking bases record.
 */
package it.bradavel.mysilca.businessintelligence;

public interface ITrackerBIElement
{
	String getTrackingName();
	String getTrackingExtra();
}
