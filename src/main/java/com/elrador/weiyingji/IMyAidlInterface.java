/*
 * Declares a binder interface with one call, getServiceName, and the code that carries that call
 * between processes. On the service side, Stub is subclassed; its onTransact unpacks incoming
 * parcels and calls the real method. On the client side, asInterface returns the local object when
 * the binder lives in the same process, and otherwise wraps it in Proxy, which writes the
 * interface token, sends the transaction and reads the reply. Both sides must agree on the
 * descriptor string and the transaction code.
 */
package com.elrador.weiyingji;

public interface IMyAidlInterface extends android.os.IInterface
{
/** Default implementation for IMyAidlInterface. */
public static class Default implements IMyAidlInterface
{
@Override public String getServiceName() throws android.os.RemoteException
{
return null;
}
@Override
public android.os.IBinder asBinder() {
return null;
}
}
/** Local-side IPC implementation stub class. */
public static abstract class Stub extends android.os.Binder implements IMyAidlInterface
{
private static final String DESCRIPTOR = "com.elrador.weiyingji.IMyAidlInterface";
/** Construct the stub at attach it to the interface. */
public Stub()
{
// Registering this object under the descriptor is what lets queryLocalInterface in asInterface
// find it for in-process callers, so they skip the Proxy.
this.attachInterface(this, DESCRIPTOR);
}
/**
 * Cast an IBinder object into an com.elrador.weiyingji.IMyAidlInterface interface,
 * generating a proxy if needed.
 */
public static IMyAidlInterface asInterface(android.os.IBinder obj)
{
if ((obj==null)) {
return null;
}
android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
if (((iin!=null)&&(iin instanceof IMyAidlInterface))) {
return ((IMyAidlInterface)iin);
}
return new Proxy(obj);
}
@Override public android.os.IBinder asBinder()
{
return this;
}
@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
{
switch (code)
{
case INTERFACE_TRANSACTION:
{
reply.writeString(DESCRIPTOR);
return true;
}
case TRANSACTION_getServiceName:
{
// Checks the token that the Proxy writes first, so a parcel meant for another interface is
// rejected before the method runs.
data.enforceInterface(DESCRIPTOR);
String _result = this.getServiceName();
// The exception header goes before the result because the Proxy calls readException before
// readString.
reply.writeNoException();
reply.writeString(_result);
return true;
}
}
return super.onTransact(code, data, reply, flags);
}
private static class Proxy implements IMyAidlInterface
{
private android.os.IBinder mRemote;
Proxy(android.os.IBinder remote)
{
mRemote = remote;
}
@Override public android.os.IBinder asBinder()
{
return mRemote;
}
public String getInterfaceDescriptor()
{
return DESCRIPTOR;
}
@Override public String getServiceName() throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
String _result;
try {
_data.writeInterfaceToken(DESCRIPTOR);
boolean _status = mRemote.transact(Stub.TRANSACTION_getServiceName, _data, _reply, 0);
// A false return means the remote side did not handle the code; then a registered default
// implementation answers instead, and if none is registered the reply is read as usual.
if (!_status && getDefaultImpl() != null) {
return getDefaultImpl().getServiceName();
}
_reply.readException();
_result = _reply.readString();
}
finally {
// Recycling in finally returns both parcels to the pool even when readException rethrows a remote
// failure.
_reply.recycle();
_data.recycle();
}
return _result;
}
public static IMyAidlInterface sDefaultImpl;
}
static final int TRANSACTION_getServiceName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
public static boolean setDefaultImpl(IMyAidlInterface impl) {
// Only the first non-null implementation is kept; later calls return false and leave it unchanged.
if (Stub.Proxy.sDefaultImpl == null && impl != null) {
Stub.Proxy.sDefaultImpl = impl;
return true;
}
return false;
}
public static IMyAidlInterface getDefaultImpl() {
return Stub.Proxy.sDefaultImpl;
}
}
public String getServiceName() throws android.os.RemoteException;
}
