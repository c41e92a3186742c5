/*
 * Holds every value of one payment and moves them across an Android Parcel. The scheme params
 * classes build it through the public constructor and read its account values by position. The
 * customer, criterion, capture and location setters fill in the optional parts afterwards.
 * writeToParcel and the private Parcel constructor must handle the fields in exactly the same
 * order, since a parcel carries no field names.
 */
package com.mobile.connect.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of one payment: amount, currency, scheme and the scheme's account values, with the
 * optional customer data, criterions, capture method and location. The account values are read
 * through the scheme's params class, e.g. {@link com.mobile.connect.payment.credit.CreditCardParams},
 * which also creates them.
 */
public class PWPaymentParams implements Parcelable {

    /**
     * Keeps the account values array as passed; their count and order depend on the scheme, e.g.
     * six for a credit card.
     */
    public PWPaymentParams(double amount, PWCurrency currency, PWPaymentScheme scheme, String subject,
                           String... accountValues) {
        _amount = amount;
        _currency = currency;
        _scheme = scheme;
        _subject = subject;
        _accountValues = accountValues;
    }

    public double getAmount() {
        return _amount;
    }

    public PWCurrency getCurrency() {
        return _currency;
    }

    public PWPaymentScheme getScheme() {
        return _scheme;
    }

    public String getSubject() {
        return _subject;
    }

    /**
     * The scheme's account value at the given position, in the order its params class gives.
     */
    public String getAccountValue(int index) {
        // An index past the scheme's values throws ArrayIndexOutOfBoundsException; a credit card,
        // for example, has indices 0 to 5.
        return _accountValues[index];
    }

    public String getCustomIdentifier() {
        return _customIdentifier;
    }

    public void setCustomIdentifier(String customIdentifier) {
        _customIdentifier = customIdentifier;
    }

    /**
     * The criterions sent with the payment; a caller adds to this map.
     */
    public Map<String, String> getCriterions() {
        // Returns the live map, not a copy, so the caller's puts go straight into the payment; its
        // insertion order is the order in which the values are parcelled.
        return _criterions;
    }

    public void setCustomerName(String givenName, String familyName) {
        _customerGivenName = givenName;
        _customerFamilyName = familyName;
    }

    /**
     * Stores the five address parts as given; any of them may be null, and each is parcelled as
     * its own string.
     */
    public void setCustomerAddress(String street, String zip, String city, String state, String countryCode) {
        _customerAddressStreet = street;
        _customerAddressZip = zip;
        _customerAddressCity = city;
        _customerAddressState = state;
        _customerAddressCountryCode = countryCode;
    }

    public void setCustomerContact(String email, String ip) {
        _customerEmail = email;
        _customerIP = ip;
    }

    public String getCustomerGivenName() {
        return _customerGivenName;
    }

    public String getCustomerFamilyName() {
        return _customerFamilyName;
    }

    public String getCustomerAddressStreet() {
        return _customerAddressStreet;
    }

    public String getCustomerAddressZip() {
        return _customerAddressZip;
    }

    public String getCustomerAddressCity() {
        return _customerAddressCity;
    }

    public String getCustomerAddressState() {
        return _customerAddressState;
    }

    public String getCustomerAddressCountryCode() {
        return _customerAddressCountryCode;
    }

    public String getCustomerEmail() {
        return _customerEmail;
    }

    public String getCustomerIP() {
        return _customerIP;
    }

    public PWCaptureMethod getCaptureMethod() {
        return _captureMethod;
    }

    public void setCaptureMethod(PWCaptureMethod captureMethod) {
        _captureMethod = captureMethod;
    }

    public PWPaymentLocation getPaymentLocation() {
        return _paymentLocation;
    }

    public void setPaymentLocation(PWPaymentLocation paymentLocation) {
        _paymentLocation = paymentLocation;
    }

    // <editor-fold desc="Parcelable">

    public static final Parcelable.Creator<PWPaymentParams> CREATOR = new Parcelable.Creator<PWPaymentParams>() {
        public PWPaymentParams createFromParcel(Parcel in) {
            return new PWPaymentParams(in);
        }

        public PWPaymentParams[] newArray(int size) {
            return new PWPaymentParams[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Enums are written by name, null as null; the read order in PWPaymentParams(Parcel) is the
     * same.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here has a matching read at the same position in PWPaymentParams(Parcel), so
        // adding or moving a field means changing both.
        dest.writeDouble(_amount);
        dest.writeString(_currency == null ? null : _currency.name());
        dest.writeString(_scheme == null ? null : _scheme.name());
        dest.writeString(_subject);
        dest.writeStringArray(_accountValues);
        dest.writeString(_customIdentifier);
        // The count goes first so the reader knows how many pairs follow, e.g. the single
        // criterion orderId=5006 writes 1, then orderId, then 5006.
        dest.writeInt(_criterions.size());
        for (Map.Entry<String, String> entry : _criterions.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString(_customerGivenName);
        dest.writeString(_customerFamilyName);
        dest.writeString(_customerAddressStreet);
        dest.writeString(_customerAddressZip);
        dest.writeString(_customerAddressCity);
        dest.writeString(_customerAddressState);
        dest.writeString(_customerAddressCountryCode);
        dest.writeString(_customerEmail);
        dest.writeString(_customerIP);
        dest.writeString(_captureMethod == null ? null : _captureMethod.name());
        // A presence flag, since the three location strings are written only when a location is
        // set.
        dest.writeInt(_paymentLocation == null ? 0 : 1);
        if (_paymentLocation != null) {
            dest.writeString(_paymentLocation.getLatitude());
            dest.writeString(_paymentLocation.getLongitude());
            dest.writeString(_paymentLocation.getAccuracy());
        }
    }

    private PWPaymentParams(Parcel in) {
        _amount = in.readDouble();
        String currency = in.readString();
        // valueOf throws IllegalArgumentException if the name matches no constant of the enum.
        _currency = currency == null ? null : PWCurrency.valueOf(currency);
        String scheme = in.readString();
        _scheme = scheme == null ? null : PWPaymentScheme.valueOf(scheme);
        _subject = in.readString();
        _accountValues = in.createStringArray();
        _customIdentifier = in.readString();
        // Counts down from the written count; zero or less skips the loop and leaves the map
        // empty.
        for (int i = in.readInt(); i > 0; i--) {
            // Java evaluates the arguments left to right, so the key is read before its value,
            // just as they were written.
            _criterions.put(in.readString(), in.readString());
        }
        _customerGivenName = in.readString();
        _customerFamilyName = in.readString();
        _customerAddressStreet = in.readString();
        _customerAddressZip = in.readString();
        _customerAddressCity = in.readString();
        _customerAddressState = in.readString();
        _customerAddressCountryCode = in.readString();
        _customerEmail = in.readString();
        _customerIP = in.readString();
        String captureMethod = in.readString();
        _captureMethod = captureMethod == null ? null : PWCaptureMethod.valueOf(captureMethod);
        // Only a flag of 1 is followed by location strings; otherwise the location stays null.
        if (in.readInt() == 1) {
            // The three reads run in argument order, latitude, longitude and then accuracy,
            // matching the write order.
            _paymentLocation = new PWPaymentLocation(in.readString(), in.readString(), in.readString());
        }
    }

    // </editor-fold>

    // <editor-fold desc="Private members">

    private double _amount;
    private PWCurrency _currency;
    private PWPaymentScheme _scheme;
    private String _subject;
    private String[] _accountValues;
    private String _customIdentifier;
    /**
     * Final and created at declaration, so both constructors start with an empty map whose
     * insertion order is kept.
     */
    private final Map<String, String> _criterions = new LinkedHashMap<String, String>();
    private String _customerGivenName;
    private String _customerFamilyName;
    private String _customerAddressStreet;
    private String _customerAddressZip;
    private String _customerAddressCity;
    private String _customerAddressState;
    private String _customerAddressCountryCode;
    private String _customerEmail;
    private String _customerIP;
    /**
     * Null until the setter is called; it is parcelled as null and read back as null.
     */
    private PWCaptureMethod _captureMethod;
    /**
     * Null when no location is set; writeToParcel then writes flag 0 and no strings.
     */
    private PWPaymentLocation _paymentLocation;

    // </editor-fold>
}
