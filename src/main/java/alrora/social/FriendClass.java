/*
 * Holds a friend's personal and address details as mutable fields, plus three arrays: friend
 * profiles, groups and interests. Scalar getters and setters read and write fields directly with
 * no validation. Each array has a setter that keeps the caller's array, and a bulk getter that
 * returns a fresh copy, or an empty array when unset. It also has an indexed getter and a length
 * getter, and these two need the setter to have stored a non-null array first.
 */
package alrora.social;

public class FriendClass {
	String Gender = null;

	long DateOfFriendship;
	public void setDateOfFriendship(long dateOfFriendship) {
		DateOfFriendship = dateOfFriendship;
	}
	public long getDateOfFriendship() {
		return DateOfFriendship;
	}
	
	String DateOfBirth;
    public String getDateOfBirth() {
        return DateOfBirth;
    }
    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    String Country;
    String AddressLine1;
    String AddressLine2;
    String Pincode;
    public String getAddressLine1() {
        return AddressLine1;
    }
    public String getAddressLine2() {
        return AddressLine2;
    }
    public String getCountry() {
        return Country;
    }
    public String getPincode() {
        return Pincode;
    }
    public void setAddressLine1(String addressLine1) {
        AddressLine1 = addressLine1;
    }
    public void setAddressLine2(String addressLine2) {
        AddressLine2 = addressLine2;
    }
    public void setCountry(String country) {
        Country = country;
    }
    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    
    String Email;
    public String getEmail() {
        return Email;
    }
    public void setEmail(String email) {
        Email = email;
    }



	/**
	 * Keeps the caller's array itself, so later writes into that array show through getGroup,
	 * while getGroups still hands out copies.
	 */
	public void setGroups(GroupClass[] groups) {
		Groups = groups;
	}
	String City = null;
	public String getCity() {
		return City;
	}
	public String getFirstName() {
		return FirstName;
	}
	/**
	 * Copies only the references, so callers can reorder or overwrite entries without touching
	 * Friends, but the ProfileClass objects are shared. With Friends unset the result is a
	 * zero-length array, never null. With three friends it is a new array of length 3 holding the
	 * same three objects.
	 */
	public ProfileClass[] getFriends() {
		ProfileClass[] NewItems;
		if (Friends == null) {
			NewItems = new ProfileClass[0];
		} else {
			NewItems = new ProfileClass[Friends.length];
			System.arraycopy(Friends, 0, NewItems, 0, Friends.length);
		}
		return NewItems;

	}
	/**
	 * Throws IndexOutOfBoundsException while Friends is unset. Otherwise the array bounds check
	 * applies, so idx must lie between 0 and length minus one.
	 */
	public ProfileClass getFriend(int idx) {
		if (Friends == null) {
			throw new IndexOutOfBoundsException();
		}
		return Friends[idx];
	}
	/**
	 * Reads Friends.length directly, so this throws NullPointerException until setFriends has
	 * stored a non-null array, whereas getFriends returns an empty array in that state.
	 */
	public int getFriendsLength() {
		return Friends.length;
	}

	
	
	
	GroupClass[] Groups = null;
	public GroupClass[] getGroups() {
		GroupClass[] NewItems;
		if (Groups == null) {
			NewItems = new GroupClass[0];
		} else {
			NewItems = new GroupClass[Groups.length];
			System.arraycopy(Groups, 0, NewItems, 0, Groups.length);
		}
		return  NewItems;
	}
	public GroupClass getGroup(int idx) {
		if (Groups == null) {
			throw new IndexOutOfBoundsException();
		}
		return Groups[idx];
	}
	public int getGroupsLength() {
		return Groups.length;
	}
	public String getGender() {
		return Gender;
	}
	public String getLastName() {
		return LastName;
	}
	public String getPhoneNumber() {
		return PhoneNumber;
	}
	public String getProfileId() {
		return ProfileId;
	}

	String FirstName = null;
	InterestsClass[] Interests = null;
	
	String LastName = null;
	String PhoneNumber = null;
	String ProfileId = null;
	
	public void setCity(String city) {
		City = city;
	}
	public void setFirstName(String firstName) {
		FirstName = firstName;
	}
	ProfileClass[] Friends;
	public void setFriends(ProfileClass[] friends) {
		Friends = friends;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	public void setLastName(String lastName) {
		LastName = lastName;
	}
	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}
	public void setProfileId(String profileId) {
		ProfileId = profileId;
	}
	public InterestsClass[] getInterests() {
		InterestsClass[] NewItems;
		if (Interests == null) {
			NewItems = new InterestsClass[0];
		} else {
			NewItems = new InterestsClass[Interests.length];
			System.arraycopy(Interests, 0, NewItems, 0, Interests.length);
		}
		return NewItems;

	}
	public InterestsClass getInterest(int idx) {
		if (Interests == null) {
			throw new IndexOutOfBoundsException();
		}
		return Interests[idx];
	}
	public int getInterestsLength() {
		return Interests.length;
	}
	public void setInterests(InterestsClass[] interests) {
		Interests = interests;
	}


}
