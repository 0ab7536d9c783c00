package com.evvenor.nukkadshops.services.model;

/**
 * All strings start empty and verified starts false. The name accessors can be overridden.
 * PersonDetails does this and keeps names in its own fields instead of these.
 */
public class PersonBase {
	private boolean verified;
	private String prefix = "";
	private String firstName = "";
	private String salutation = "";
	private String gender = "";
	private String middleName = "";
	private String phone = "";
	private String email = "";
	private String mobile = "";
	private String alternatePhone = "";
	private String suffix = "";
	private String lastName = "";
	private String notes = "";
	public String getFirstName(){
		return firstName;
	}

    public void setFirstName(String val){
        firstName = val;
    }

    public void setVerified(boolean val){
		verified = val;
	}

	public String getLastName(){
		return lastName;
	}

	public void setLastName(String val){
		lastName = val;
	}

	public String getMiddleName(){
		return middleName;
	}

	public void setMiddleName(String val){middleName = val;}

	public String getSuffix(){
		return suffix;
	}

	public void setSuffix(String val){suffix = val;}

	public String getPhone(){
		return phone;
	}

	public void setPhone(String val){
		phone = val;
	}

	public String getEmail(){
		return email;
	}

	public void setEmail(String val){
		email = val;
	}

	public String getMobile(){
		return mobile;
	}

	public void setMobile(String val){
		mobile = val;
	}

	public void setAlternatePhone(String val){
        alternatePhone = val;
    }

    public boolean getVerified(){
		return verified;
	}

    public String getPrefix(){
        return prefix;
    }

    public void setGender(String val){
		gender = val;
	}

    public String getSalutation(){
		return salutation;
	}

	public void setPrefix(String val){
		prefix = val;
	}

	public String getNotes(){
		return notes;
	}

	public void setSalutation(String val){
		salutation = val;
	}

	public void setNotes(String val){
		notes = val;
	}
	
}
