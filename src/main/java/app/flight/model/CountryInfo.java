/*
 * Holds a country's capital, code, currency, name and localized names. It also carries a shared
 * list of Schengen member countries, keyed by their English names.
 */
package app.flight.model;

import com.bravaren.focus.bravirex.dto.LocalizedNames;

import java.util.Arrays;
import java.util.List;

public class CountryInfo
{
	public String capital;
	public String code;
	public String currency;
	public String name;
	public LocalizedNames localizedNames;
	
	/**
	 * Matching against this list needs exact English names. Arrays.asList gives a fixed-size list,
	 * so add and remove throw UnsupportedOperationException, while set still works. The field is
	 * public, static and not final, so any caller can replace it.
	 */
	public static List<String> schengenCountries = Arrays.asList(
			"Austria", "Hungary", "Norway", "Belgium", "Iceland", "Poland", "Czech Republic", "Italy", "Portugal",
			"Denmark","Latvia", "Slovakia", "Estonia", "Liechtenstein", "Slovenia", "Finland", "Lithuania",
			"Spain", "France", "Luxembourg", "Sweden", "Germany", "Malta", "Switzerland", "Greece", "Netherlands"); 
}
