/*
 * Declares the Retrofit calls the back-office screens use for shipment info, start-up data,
 * manifests, scanning and checkpoint tagging. Every call is a form-encoded POST whose only field,
 * webdata, carries a JSON object built by the caller. The typed reply is read through the returned
 * Call, which the caller runs either directly or with enqueue.
 */
package com.calvolor.backoffice.api;

import com.calvolor.backoffice.model.AwbInfo;
import com.calvolor.backoffice.model.AwbResponse;
import com.calvolor.backoffice.model.DeleteResponse;
import com.calvolor.backoffice.model.ForwardingMasterResponse;
import com.calvolor.backoffice.model.ForwardingResponse;
import com.calvolor.backoffice.model.InitalResponse;
import com.calvolor.backoffice.model.InscanResponse;
import com.calvolor.backoffice.model.MawbMasterResponse;
import com.calvolor.backoffice.model.MawbResponse;
import com.calvolor.backoffice.model.MenifestResponse;
import com.calvolor.backoffice.model.OrderResponse;
import com.calvolor.backoffice.model.PendingResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DataAPI {
    /**
     * This call posts under auth/ like the login calls, but its reply is decoded as an AwbInfo.
     */
    @FormUrlEncoded
    @POST("auth/awb_info")
    Call<AwbInfo> getAwbInfo(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("auth/initialize")
    Call<InitalResponse> getIntialData(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("manifest_master/pendingOrders")
    Call<PendingResponse> getPedding(@Field("webdata") JSONObject jsonObject);

    /**
     * The delivery screen sends user_id, a manifest_type of delivery and a search keyword to this
     * path.
     */
    @FormUrlEncoded
    @POST("manifest_master/get_maniest_list")
    Call<MenifestResponse> getMenifestByType(@Field("webdata") JSONObject jsonObject);

    /**
     * Shares the MenifestResponse reply type with getMenifestByType, so both decode into the same
     * model.
     */
    @FormUrlEncoded
    @POST("manifest_master/addManifest")
    Call<MenifestResponse> addManifest(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("manifest_master/getPendingOrder_multiselect")
    Call<AwbResponse> getAwbNo(@Field("webdata") JSONObject jsonObject);

    /**
     * DeleteResponse is the reply type here and for most calls below, so those calls decode into
     * one model whatever their action.
     */
    @FormUrlEncoded
    @POST("manifest_master/delete_manifest")
    Call<DeleteResponse> deleteManifest(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("manifest_master/get_maniest_orders")
    Call<OrderResponse> getManifestOrder(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("manifest_master/doOperation")
    Call<DeleteResponse> doOperation(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("scan/addToInScanList")
    Call<DeleteResponse> addToInScanList(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("scan/removeInScanList")
    Call<DeleteResponse> removeInScanList(@Field("webdata") JSONObject jsonObject);

    /**
     * Uses the same path as mawbOperationList. The two differ only in the model the reply is
     * decoded into, so the caller must pick the method that matches the data it expects.
     */
    @FormUrlEncoded
    @POST("manifest_master/operationList")
    Call<ForwardingResponse> operationList(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("manifest_master/operationList")
    Call<MawbResponse> mawbOperationList(@Field("webdata") JSONObject jsonObject);

    /**
     * Uses the same path as mawbOperationMasterList, but decodes into ForwardingMasterResponse
     * instead of MawbMasterResponse.
     */
    @FormUrlEncoded
    @POST("manifest_master/operationMasterList")
    Call<ForwardingMasterResponse> operationMasterList(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("manifest_master/operationMasterList")
    Call<MawbMasterResponse> mawbOperationMasterList(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("manifest_master/tagCheckpoint")
    Call<DeleteResponse> tagCheckpoint(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("manifest_master/tagBagCheckpoint")
    Call<DeleteResponse> tagBagCheckpoint(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("manifest_master/add_bag_no")
    Call<DeleteResponse> addBagNo(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("manifest_master/add_fwd_no")
    Call<DeleteResponse> addFwdNo(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("scan/perform_scan")
    Call<DeleteResponse> performScan(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("scan/perform_operation_scan")
    Call<DeleteResponse> performOperationScan(@Field("webdata") JSONObject jsonObject);

    /**
     * This is the only scan call here that returns a list model, InscanResponse; the other scan
     * calls decode into DeleteResponse.
     */
    @FormUrlEncoded
    @POST("scan/inScanList")
    Call<InscanResponse> getInscanList(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("scan/bag_scan")
    Call<DeleteResponse> bagScan(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("scan/scan_status")
    Call<DeleteResponse> scanStatus(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("scan/addInScan")
    Call<DeleteResponse> addInScan(@Field("webdata") JSONObject jsonObject);
}
