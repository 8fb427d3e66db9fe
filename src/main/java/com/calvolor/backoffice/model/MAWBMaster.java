/*
 * Carries one master air waybill header: id and number, run number, carrier company, departure and
 * arrival flight, airport and date, and destination country. Gson binds each m-prefixed field to
 * its snake_case JSON key through @SerializedName, so renaming a field is harmless but changing an
 * annotation string stops that value from decoding. The getters and setters keep the m prefix in
 * their names and pass values through without checks.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.SerializedName;

public class MAWBMaster {

    /**
     * A separate key from mawb_no; both are strings, so ids compare as text and "10" sorts before
     * "9".
     */
    @SerializedName("mawb_id")
    private String mMawb_id;
    @SerializedName("mawb_no")
    private String mMawb_no;
    @SerializedName("run_no")
    private String mRun_no;
    @SerializedName("company_name")
    private String mCompany_name;
    @SerializedName("departure_flight_no")
    private String mDeparture_flight_no;
    @SerializedName("departure_airport")
    private String mDeparture_airport;
    /**
     * Dates stay raw strings: nothing here parses or validates their format, so any date ordering
     * has to parse them first.
     */
    @SerializedName("departure_date")
    private String mDeparture_date;
    @SerializedName("arrival_flight_no")
    private String mArrival_flight_no;
    @SerializedName("arrival_airport")
    private String mArrival_airport;
    @SerializedName("arrival_date")
    private String mArrival_date;
    /**
     * Its key differs from the country_name key used in Inscan, so the two types are not filled
     * from the same JSON key.
     */
    @SerializedName("destination_country")
    private String mDestination_country;


    public String getmMawb_no() {
        return mMawb_no;
    }

    public void setmMawb_no(String mMawb_no) {
        this.mMawb_no = mMawb_no;
    }

    public String getmRun_no() {
        return mRun_no;
    }

    public void setmRun_no(String mRun_no) {
        this.mRun_no = mRun_no;
    }

    public String getmCompany_name() {
        return mCompany_name;
    }

    public void setmCompany_name(String mCompany_name) {
        this.mCompany_name = mCompany_name;
    }

    public String getmDeparture_flight_no() {
        return mDeparture_flight_no;
    }

    public void setmDeparture_flight_no(String mDeparture_flight_no) {
        this.mDeparture_flight_no = mDeparture_flight_no;
    }

    public String getmDeparture_airport() {
        return mDeparture_airport;
    }

    public void setmDeparture_airport(String mDeparture_airport) {
        this.mDeparture_airport = mDeparture_airport;
    }

    public String getmDeparture_date() {
        return mDeparture_date;
    }

    public void setmDeparture_date(String mDeparture_date) {
        this.mDeparture_date = mDeparture_date;
    }

    public String getmArrival_flight_no() {
        return mArrival_flight_no;
    }

    public void setmArrival_flight_no(String mArrival_flight_no) {
        this.mArrival_flight_no = mArrival_flight_no;
    }

    public String getmArrival_airport() {
        return mArrival_airport;
    }

    public void setmArrival_airport(String mArrival_airport) {
        this.mArrival_airport = mArrival_airport;
    }

    public String getmArrival_date() {
        return mArrival_date;
    }

    public void setmArrival_date(String mArrival_date) {
        this.mArrival_date = mArrival_date;
    }

    public String getmDestination_country() {
        return mDestination_country;
    }

    public void setmDestination_country(String mDestination_country) {
        this.mDestination_country = mDestination_country;
    }

    public String getmMawb_id() {
        return mMawb_id;
    }

    public void setmMawb_id(String mMawb_id) {
        this.mMawb_id = mMawb_id;
    }
}
