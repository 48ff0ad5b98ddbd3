package com.veltafen.api;

/** An upload's answer as its callers read it with Gson: ReturnCode "200" when done, ReturnMsg the text. */
public class ResponseResult {
    /**
     * The field names are the JSON keys Gson maps, so renaming one stops it being filled.
     */
    public String ReturnCode;
    public String ReturnMsg;
}
