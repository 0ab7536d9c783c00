/*
 * Plain holder of a user's profile strings and verified flag, with getter and setter pairs for
 * most fields.
 */
package com.evvenor.nukkadshops.services.model;

/**
 * The shop server's user. All strings start empty and verified starts false. The user id, name,
 * email and auth key accessors can be overridden. PersonDetails does this and keeps those in its
 * own fields instead of these.
 */
public class PersonBase {
	private boolean verified;
	private String prefix = "";
	private String userId = "";
	private String salutation = "";
	private String gender = "";
	private String email = "";
	private String stateId = "";
	private String cityId = "";
	private String localityId = "";
	/**
	 * alternatePhone and gender only have setters here; no getter in this class returns them.
	 */
	private String alternatePhone = "";
	private String authKey = "";
	private String name = "";
	private String locality = "";
	/**
	 * PersonDetails overrides this and its setter, so on such an object this field is never read
	 * or written.
	 */
	public String getUserId(){
		return userId;
	}

    public void setUserId(String val){
        userId = val;
    }

    public void setVerified(boolean val){
		verified = val;
	}

	public String getName(){
		return name;
	}

	public void setName(String val){
		name = val;
	}

	public String getEmail(){
		return email;
	}

	public void setEmail(String val){email = val;}

	public String getAuthKey(){
		return authKey;
	}

	public void setAuthKey(String val){authKey = val;}

	public String getStateId(){
		return stateId;
	}

	public void setStateId(String val){
		stateId = val;
	}

	public String getCityId(){
		return cityId;
	}

	public void setCityId(String val){
		cityId = val;
	}

	public String getLocalityId(){
		return localityId;
	}

	public void setLocalityId(String val){
		localityId = val;
	}

	public void setAlternatePhone(String val){
        alternatePhone = val;
    }

    public boolean getVerified(){
		return verified;
	}

    /**
     * prefix and salutation are separate fields with their own accessors; setting one leaves the
     * other unchanged.
     */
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

	public String getLocality(){
		return locality;
	}

	public void setSalutation(String val){
		salutation = val;
	}

	public void setLocality(String val){
		locality = val;
	}
	
}
