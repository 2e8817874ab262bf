/*
 * Plain holder for a city's code, names, region, country and display label, with no behaviour of
 * its own.
 */
package app.flight.model;

import com.bravaren.focus.bravirex.dto.LocalizedNames;

public class CityInfo
{
	public String code;
	public String name;
	public String region;
	public String country;
	public LocalizedNames localizedNames;
	public String label;
}
