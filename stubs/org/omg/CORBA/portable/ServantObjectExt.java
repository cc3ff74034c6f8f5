// Stand-in for the OMG class org.omg.CORBA.portable.ServantObjectExt, which the committed
// _AdministrationStub uses but Yoko's OMG API does not hold. Written from the stub's calls only:
// a ServantObject that is told how a collocated call ended.
package org.omg.CORBA.portable;

public abstract class ServantObjectExt extends ServantObject
{
    public abstract void normalCompletion();

    public abstract void exceptionalCompletion(Throwable thr);
}
