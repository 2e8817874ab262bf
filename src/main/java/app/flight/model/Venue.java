/*
 * Plain holder of a venue's name, city and country.
 */
package app.flight.model;

public class Venue
{
	public String city;
	public String name;
	public String country;
}
