package alrora.business;

/**
 * A plain holder for a stored location. Only the country and city are kept.
 */
public class LocationClass {
	String Country;
	String City;

	public void setCountry(String Country) {
		this.Country = Country;
	}

	public void setCity(String City) {
		this.City = City;
	}
}
