package com.evvenor.nukkadshops.services.model;

/**
 * Overrides the name accessors to use its own fields. Values set through these methods never reach
 * the name fields held by PersonBase.
 */
public class PersonDetails extends PersonBase {

	private String middleName2 = "";
	private String firstName2 = "";
	private String lastName2 = "";
	private String suffix2 = "";

    @Override
	public String getFirstName() {
		return firstName2;
	}

	@Override
    public void setFirstName(String val){firstName2 = val; }

	@Override
    public String getLastName() {
		return lastName2;
	}

	@Override
    public void setLastName(String val){
        lastName2 = val;
    }

    @Override
    public String getMiddleName() {
		return middleName2;
	}

	@Override
    public void setMiddleName(String val){
        middleName2 = val;
    }

    @Override
    public String getSuffix() {
		return suffix2;
	}

	@Override
    public void setSuffix(String val){
        suffix2 = val;
    }

}
