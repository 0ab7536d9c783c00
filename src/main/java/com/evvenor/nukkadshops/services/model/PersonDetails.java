package com.evvenor.nukkadshops.services.model;

/**
 * Overrides the user id, name, email and auth key accessors to use its own fields. Values set
 * through these methods never reach the fields of the same names held by PersonBase.
 */
public class PersonDetails extends PersonBase {

	private String email = "";
	private String userId = "";
	private String name = "";
	private String authKey = "";

    @Override
	public String getUserId() {
		return userId;
	}

	@Override
    public void setUserId(String val){userId = val; }

	@Override
    public String getName() {
		return name;
	}

	@Override
    public void setName(String val){
        name = val;
    }

    @Override
    public String getEmail() {
		return email;
	}

	@Override
    public void setEmail(String val){
        email = val;
    }

    @Override
    public String getAuthKey() {
		return authKey;
	}

	@Override
    public void setAuthKey(String val){
        authKey = val;
    }

}
