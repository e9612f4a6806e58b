package com.dorvivo.hizir.hizirasist.MHRS;

public class TOWOperationResult<T> {
    /// <summary>Any exception occurred in the processing</summary>
    public Exception Exception;
    /// <summary>Name of the operation</summary>
    public String MethodName;
    /// <summary>Result object</summary>
    public T Result;
    /// <summary>Invoker specific properties</summary>
    public Object Tag;
}
