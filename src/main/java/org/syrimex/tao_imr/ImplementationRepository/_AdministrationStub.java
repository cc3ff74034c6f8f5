/*
 * Client-side proxy for the ImplementationRepository Administration interface, built on the CORBA
 * portable ObjectImpl base, which turns each of its nine operations into either a remote request
 * or a direct call on a colocated servant. Every method runs the same loop. When _is_local() is
 * false, it marshals the arguments into a request stream, invokes it, reads any out values and
 * maps user-exception replies back to typed Java exceptions. Otherwise it gets the servant through
 * _servant_preinvoke, calls it, reports how the call ended and releases it with
 * _servant_postinvoke. A RemarshalException or a null ServantObject sends control back to the top
 * of the loop, so the choice of path is made again on each pass.
 */
package org.syrimex.tao_imr.ImplementationRepository;

import java.io.IOException;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * The ObjectImpl base supplies _is_local, _request, _invoke, _releaseReply and the servant pre-
 * and post-invoke calls, all routed through the delegate set on this stub, so a stub is usable
 * only once such a delegate is in place.
 */
public class _AdministrationStub extends ObjectImpl implements Administration
{
    private static final long serialVersionUID = 1L;

    /**
     * Repository id of the single interface this stub presents; it is the same string the IDL type
     * is registered under on the server side.
     */
    private String[] ids = { "IDL:ImplementationRepository/Administration:1.0" };
    /**
     * Returns the field itself rather than a copy, so a caller that changes an element of the
     * result changes what later calls report.
     */
    public String[] _ids(){ return ids; }

    /**
     * The operations interface passed to every _servant_preinvoke call as the type the colocated
     * servant is expected to have; the local path then casts _so.servant to it.
     */
    final public static Class _opsClass = AdministrationOperations.class;

    /**
     * Operation shutdown_server
     */
    public void shutdown_server(String server)
            throws NotFound
    {
        // Retries until the call is either marshalled remotely or dispatched to a local servant
        while (true)
        {
            // The remote branch never falls through to the local code below: each way out is a
            // return, a throw, or a continue after RemarshalException that checks locality again.
            if (!this._is_local())
            {
                InputStream _is = null;
                OutputStream _os = null;
                try
                {
                    // The second argument true asks for a reply, so the caller blocks until the
                    // server answers or raises an exception; the operation name must match the IDL
                    // name exactly for the server to dispatch it.
                    _os = _request("shutdown_server", true);
                    // The single in-argument is written as a CDR string; arguments must be written
                    // in the IDL declaration order because the server reads them back in that
                    // order.
                    _os.write_string(server);
                    // _invoke sends the request and returns the reply stream; nothing is read from
                    // it for this void operation with no out parameters, but it is kept in _is so
                    // the finally block can release it.
                    _is = _invoke(_os);
                    // The return does not skip the finally block, which still closes the request
                    // stream and releases the reply before control reaches the caller.
                    return;
                }
                catch (RemarshalException _rx)
                {
                    // The ORB signals that the request has to be marshalled and sent again;
                    // continuing re-evaluates _is_local(), so the retried call may take the local
                    // path instead.
                    continue;
                }
                catch (ApplicationException _ax)
                {
                    // The repository id of the user exception carried in the reply decides which
                    // Java exception is rebuilt.
                    String _id = _ax.getId();
                    try
                    {
                        // NotFound is the only user exception declared for this operation; its
                        // helper decodes the exception from the reply's input stream and the
                        // result is thrown as the checked NotFound.
                        if (_id.equals("IDL:ImplementationRepository/NotFound:1.0"))
                        {
                            throw NotFoundHelper.read(_ax.getInputStream());
                        }
                        else
                        {
                            // Any other id has no declared exception to map to, so it surfaces as
                            // an unchecked exception whose message ends with the id.
                            throw new RuntimeException("Unexpected exception " + _id );
                        }
                    }
                    finally
                    {
                        try
                        {
                            // The exception stream is closed whichever throw happened above; if
                            // closing fails, the RuntimeException thrown from this finally block
                            // replaces the NotFound or RuntimeException already in flight, as any
                            // throw from finally does.
                            _ax.getInputStream().close();
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException("Unexpected exception " + e.toString() );
                        }
                    }
                }
                finally
                {
                    // _os is still null when _request itself threw, so closing is guarded; a close
                    // failure becomes an unchecked exception that also takes the place of a
                    // pending return or exception.
                    if (_os != null)
                    {
                        try
                        {
                            _os.close();
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException("Unexpected exception " + e.toString() );
                        }
                    }
                    // Runs on every exit from the remote branch, including when _invoke did not
                    // return and _is is still null.
                    _releaseReply(_is);
                }
            }
            // Colocated path: asks the ORB for the servant that serves this operation, naming
            // _opsClass as the expected type.
            ServantObject _so =
               _servant_preinvoke("shutdown_server", _opsClass );
            if (_so == null)
            {
                // A null result means no local servant is available for this call, so the loop
                // starts over and re-checks _is_local(), which may now choose the remote path.
                continue;
            }

            // The cast relies on the servant implementing the operations interface that was given
            // to _servant_preinvoke.
            AdministrationOperations _localServant = (AdministrationOperations)_so.servant;

            try
            {
                // The argument is passed straight through to the servant, with no marshalling, so
                // the servant receives the caller's own String object.
                _localServant.shutdown_server(server);
                // On success the ORB is told the call completed normally; a plain ServantObject
                // has no completion callbacks, so the instanceof test limits these calls to
                // ServantObjectExt.
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).normalCompletion();
                }
            }
            catch (NotFound ex)
            {
                // The declared user exception is reported as the outcome of the call and then
                // rethrown unchanged to the caller.
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                }
                throw ex;
            }
            catch (RuntimeException re)
            {
                // Unchecked exceptions from the servant, which include CORBA system exceptions
                // since they extend RuntimeException, are reported and rethrown the same way.
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(re);
                }
                throw re;
            }
            catch (Error err)
            {
                // Errors are reported too, so every way the servant call can end is passed to
                // exceptionalCompletion before it propagates.
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(err);
                }
                throw err;
            }
            finally
            {
                // _servant_postinvoke has to follow every successful _servant_preinvoke, so it
                // sits in finally and runs after the completion report, whether the servant
                // returned or threw.
                _servant_postinvoke(_so);
            }
            // Reached only when the servant returned normally; this return is what leaves the
            // retry loop on the local path.
            return;
        }
    }

    /**
     * Operation activate_server
     */
    public void activate_server(String server)
            throws NotFound, CannotActivate
    {
        // Same loop as shutdown_server, except that a second user exception, CannotActivate, is
        // mapped on both paths.
        while (true)
        {
            if (!this._is_local())
            {
                InputStream _is = null;
                OutputStream _os = null;
                try
                {
                    // A reply is requested, so the caller waits until the server answers with
                    // success, one of the two declared exceptions or a system exception.
                    _os = _request("activate_server", true);
                    _os.write_string(server);
                    _is = _invoke(_os);
                    return;
                }
                catch (RemarshalException _rx)
                {
                    continue;
                }
                catch (ApplicationException _ax)
                {
                    String _id = _ax.getId();
                    try
                    {
                        // The two declared ids are compared in turn; a reply carrying either one
                        // is turned back into the matching checked exception by its helper.
                        if (_id.equals("IDL:ImplementationRepository/NotFound:1.0"))
                        {
                            throw NotFoundHelper.read(_ax.getInputStream());
                        }
                        else if (_id.equals("IDL:ImplementationRepository/CannotActivate:1.0"))
                        {
                            // CannotActivate is decoded by its own helper from the same exception
                            // stream and thrown as the checked CannotActivate.
                            throw CannotActivateHelper.read(_ax.getInputStream());
                        }
                        else
                        {
                            // An id that matches neither declared exception becomes an unchecked
                            // exception; for an id X the message is the text "Unexpected exception
                            // " followed by X.
                            throw new RuntimeException("Unexpected exception " + _id );
                        }
                    }
                    finally
                    {
                        try
                        {
                            // Closing happens after whichever of the three throws above ran; a
                            // failure here replaces that exception with one naming the
                            // IOException.
                            _ax.getInputStream().close();
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException("Unexpected exception " + e.toString() );
                        }
                    }
                }
                finally
                {
                    if (_os != null)
                    {
                        try
                        {
                            _os.close();
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException("Unexpected exception " + e.toString() );
                        }
                    }
                    // The reply is released on every exit, whether by return, by rethrown user
                    // exception or by a failure before _invoke returned.
                    _releaseReply(_is);
                }
            }
            ServantObject _so =
               _servant_preinvoke("activate_server", _opsClass );
            if (_so == null)
            {
                // With no local servant available, the loop goes round and asks _is_local() again.
                continue;
            }

            AdministrationOperations _localServant = (AdministrationOperations)_so.servant;

            try
            {
                // Called directly on the colocated servant; CannotActivate and NotFound raised
                // here reach the caller as the same objects, not as decoded copies.
                _localServant.activate_server(server);
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).normalCompletion();
                }
            }
            catch (NotFound ex)
            {
                // Each declared user exception has its own catch so it can be rethrown with its
                // own checked type after being reported.
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                }
                throw ex;
            }
            catch (CannotActivate ex)
            {
                // Reported as the outcome of the call before rethrow, exactly like NotFound above.
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                }
                throw ex;
            }
            catch (RuntimeException re)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(re);
                }
                throw re;
            }
            catch (Error err)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(err);
                }
                throw err;
            }
            finally
            {
                // Releases the servant obtained by _servant_preinvoke on every outcome of the
                // local call.
                _servant_postinvoke(_so);
            }
            // Leaves the loop only after the servant has returned normally.
            return;
        }
    }

    /**
     * Operation server_is_running
     */
    public void server_is_running(String server, String partial_ior, ServerObject server_object)
            throws NotFound
    {
        // Same loop as shutdown_server, with three in-arguments, one of them an object reference.
        while (true)
        {
            if (!this._is_local())
            {
                InputStream _is = null;
                OutputStream _os = null;
                try
                {
                    // A reply is requested, so the caller waits until the server confirms or
                    // raises NotFound.
                    _os = _request("server_is_running", true);
                    // The server name goes first; the three writes follow the IDL parameter order,
                    // and reordering them would make the server decode the wrong values.
                    _os.write_string(server);

                    // partial_ior is marshalled as an ordinary CDR string, not as an object
                    // reference.
                    _os.write_string(partial_ior);

                    // The ServerObject reference is written last through its helper, which handles
                    // the marshalling of the reference itself.
                    ServerObjectHelper.write(_os,server_object);
                    // The reply carries no out values, so it is only kept for release in the
                    // finally block.
                    _is = _invoke(_os);
                    // The finally block still runs, releasing both streams, before the return
                    // completes.
                    return;
                }
                catch (RemarshalException _rx)
                {
                    continue;
                }
                catch (ApplicationException _ax)
                {
                    String _id = _ax.getId();
                    try
                    {
                        // NotFound is again the only declared user exception, decoded from the
                        // reply and thrown as the checked type.
                        if (_id.equals("IDL:ImplementationRepository/NotFound:1.0"))
                        {
                            throw NotFoundHelper.read(_ax.getInputStream());
                        }
                        else
                        {
                            // Ids other than NotFound become an unchecked exception carrying the
                            // id.
                            throw new RuntimeException("Unexpected exception " + _id );
                        }
                    }
                    finally
                    {
                        try
                        {
                            // Closing follows either throw above; a close failure replaces that
                            // exception.
                            _ax.getInputStream().close();
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException("Unexpected exception " + e.toString() );
                        }
                    }
                }
                finally
                {
                    if (_os != null)
                    {
                        try
                        {
                            _os.close();
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException("Unexpected exception " + e.toString() );
                        }
                    }
                    // Releases the reply on every exit from the remote branch, even when _is is
                    // still null.
                    _releaseReply(_is);
                }
            }
            ServantObject _so =
               _servant_preinvoke("server_is_running", _opsClass );
            if (_so == null)
            {
                // A null ServantObject means no local dispatch for this call, so the loop
                // re-checks locality.
                continue;
            }

            AdministrationOperations _localServant = (AdministrationOperations)_so.servant;

            try
            {
                // Locally the ServerObject reference itself is handed to the servant instead of
                // being marshalled.
                _localServant.server_is_running(server, partial_ior, server_object);
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).normalCompletion();
                }
            }
            catch (NotFound ex)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                }
                throw ex;
            }
            catch (RuntimeException re)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(re);
                }
                throw re;
            }
            catch (Error err)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(err);
                }
                throw err;
            }
            finally
            {
                // Runs after the completion report on every outcome, releasing the servant.
                _servant_postinvoke(_so);
            }
            // Only a normal return from the servant reaches this line.
            return;
        }
    }

    /**
     * Operation find
     */
    public void find(String server, ServerInformationHolder info)
    {
        // Same loop, but find declares no user exceptions and returns its result through an out
        // holder.
        while (true)
        {
            if (!this._is_local())
            {
                InputStream _is = null;
                OutputStream _os = null;
                try
                {
                    // A reply is requested because the result travels back in it.
                    _os = _request("find", true);
                    _os.write_string(server);
                    // The returned stream holds the out value and must be read before the finally
                    // block releases it.
                    _is = _invoke(_os);
                    // The ServerInformation out value is decoded from the reply and stored in the
                    // caller's holder; because the assignment happens here, a decode failure
                    // leaves info.value unchanged.
                    info.value = ServerInformationHelper.read(_is);
                    // The finally block releases the reply only after the value has been read.
                    return;
                }
                catch (RemarshalException _rx)
                {
                    continue;
                }
                catch (ApplicationException _ax)
                {
                    // With no declared user exceptions, every user-exception reply is treated as
                    // unexpected.
                    String _id = _ax.getId();
                    try
                    {
                        // The exception stream is closed first and then the unchecked exception
                        // naming the id is thrown; a close failure instead throws an exception
                        // naming the IOException, and the id is not reported.
                        _ax.getInputStream().close();
                    }
                    catch (IOException e)
                    {
                        throw new RuntimeException("Unexpected exception " + e.toString() );
                    }
                    throw new RuntimeException("Unexpected exception " + _id);
                }
                finally
                {
                    if (_os != null)
                    {
                        try
                        {
                            _os.close();
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException("Unexpected exception " + e.toString() );
                        }
                    }
                    // Releases the reply on every exit, after the out value has been read on
                    // success.
                    _releaseReply(_is);
                }
            }
            ServantObject _so =
               _servant_preinvoke("find", _opsClass );
            if (_so == null)
            {
                // No usable local servant, so the loop starts over and re-checks _is_local().
                continue;
            }

            AdministrationOperations _localServant = (AdministrationOperations)_so.servant;

            try
            {
                // The holder itself is passed through, so on this path the servant sets info.value
                // and the stub does not touch it.
                _localServant.find(server, info);
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).normalCompletion();
                }
            }
            catch (RuntimeException re)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(re);
                }
                throw re;
            }
            catch (Error err)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(err);
                }
                throw err;
            }
            finally
            {
                _servant_postinvoke(_so);
            }
            return;
        }
    }

    /**
     * Operation add_or_update_server
     */
    public void add_or_update_server(String server, StartupOptions options)
            throws NotFound
    {
        // Same loop as shutdown_server, with a structured second argument.
        while (true)
        {
            if (!this._is_local())
            {
                InputStream _is = null;
                OutputStream _os = null;
                try
                {
                    // A reply is requested, so the caller waits until the server accepts the
                    // options or raises NotFound.
                    _os = _request("add_or_update_server", true);
                    // The name comes first, as in the IDL parameter list.
                    _os.write_string(server);

                    // The StartupOptions structure is marshalled by its helper right after the
                    // name; the server reads the two arguments in that order.
                    StartupOptionsHelper.write(_os,options);
                    _is = _invoke(_os);
                    return;
                }
                catch (RemarshalException _rx)
                {
                    continue;
                }
                catch (ApplicationException _ax)
                {
                    String _id = _ax.getId();
                    try
                    {
                        // NotFound is the single declared user exception; it is decoded from the
                        // reply and rethrown as the checked type.
                        if (_id.equals("IDL:ImplementationRepository/NotFound:1.0"))
                        {
                            throw NotFoundHelper.read(_ax.getInputStream());
                        }
                        else
                        {
                            throw new RuntimeException("Unexpected exception " + _id );
                        }
                    }
                    finally
                    {
                        try
                        {
                            // Closed after either throw above; an IOException here replaces that
                            // exception.
                            _ax.getInputStream().close();
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException("Unexpected exception " + e.toString() );
                        }
                    }
                }
                finally
                {
                    if (_os != null)
                    {
                        try
                        {
                            _os.close();
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException("Unexpected exception " + e.toString() );
                        }
                    }
                    _releaseReply(_is);
                }
            }
            ServantObject _so =
               _servant_preinvoke("add_or_update_server", _opsClass );
            if (_so == null)
            {
                // A null ServantObject sends the call back through the loop to choose a path
                // again.
                continue;
            }

            AdministrationOperations _localServant = (AdministrationOperations)_so.servant;

            try
            {
                // The options object is passed by reference, so the servant sees the caller's
                // instance and any change it makes to it is visible to the caller.
                _localServant.add_or_update_server(server, options);
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).normalCompletion();
                }
            }
            catch (NotFound ex)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                }
                throw ex;
            }
            catch (RuntimeException re)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(re);
                }
                throw re;
            }
            catch (Error err)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(err);
                }
                throw err;
            }
            finally
            {
                // Releases the servant on every outcome, after the completion report.
                _servant_postinvoke(_so);
            }
            return;
        }
    }

    /**
     * Operation remove_server
     */
    public void remove_server(String server)
            throws NotFound
    {
        // Same loop as shutdown_server with one string argument and NotFound as the only declared
        // user exception.
        while (true)
        {
            if (!this._is_local())
            {
                InputStream _is = null;
                OutputStream _os = null;
                try
                {
                    // A reply is requested, so the caller blocks until removal is confirmed or
                    // NotFound comes back.
                    _os = _request("remove_server", true);
                    _os.write_string(server);
                    // The reply holds no values and is kept only so the finally block can release
                    // it.
                    _is = _invoke(_os);
                    return;
                }
                catch (RemarshalException _rx)
                {
                    continue;
                }
                catch (ApplicationException _ax)
                {
                    String _id = _ax.getId();
                    try
                    {
                        // A NotFound reply is decoded by its helper and thrown as the checked
                        // exception; any other id becomes an unchecked exception.
                        if (_id.equals("IDL:ImplementationRepository/NotFound:1.0"))
                        {
                            throw NotFoundHelper.read(_ax.getInputStream());
                        }
                        else
                        {
                            throw new RuntimeException("Unexpected exception " + _id );
                        }
                    }
                    finally
                    {
                        try
                        {
                            // Closed after either throw; a failure here replaces the pending
                            // exception.
                            _ax.getInputStream().close();
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException("Unexpected exception " + e.toString() );
                        }
                    }
                }
                finally
                {
                    if (_os != null)
                    {
                        try
                        {
                            _os.close();
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException("Unexpected exception " + e.toString() );
                        }
                    }
                    _releaseReply(_is);
                }
            }
            ServantObject _so =
               _servant_preinvoke("remove_server", _opsClass );
            if (_so == null)
            {
                // No local servant for this call, so the loop re-checks locality.
                continue;
            }

            AdministrationOperations _localServant = (AdministrationOperations)_so.servant;

            try
            {
                // Direct call on the colocated servant with the caller's own string.
                _localServant.remove_server(server);
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).normalCompletion();
                }
            }
            catch (NotFound ex)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                }
                throw ex;
            }
            catch (RuntimeException re)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(re);
                }
                throw re;
            }
            catch (Error err)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(err);
                }
                throw err;
            }
            finally
            {
                // Releases the servant whatever the outcome of the call.
                _servant_postinvoke(_so);
            }
            return;
        }
    }

    /**
     * Operation server_is_shutting_down
     */
    public void server_is_shutting_down(String server)
            throws NotFound
    {
        // Same loop as shutdown_server, with one string argument and NotFound as the only declared
        // user exception.
        while (true)
        {
            if (!this._is_local())
            {
                InputStream _is = null;
                OutputStream _os = null;
                try
                {
                    // A reply is requested, so the caller waits for the server's acknowledgement.
                    _os = _request("server_is_shutting_down", true);
                    _os.write_string(server);
                    // Nothing is read from the reply; it is only kept for release.
                    _is = _invoke(_os);
                    return;
                }
                catch (RemarshalException _rx)
                {
                    continue;
                }
                catch (ApplicationException _ax)
                {
                    String _id = _ax.getId();
                    try
                    {
                        // A NotFound reply is rebuilt by its helper and thrown as the checked
                        // exception; other ids become unchecked exceptions.
                        if (_id.equals("IDL:ImplementationRepository/NotFound:1.0"))
                        {
                            throw NotFoundHelper.read(_ax.getInputStream());
                        }
                        else
                        {
                            throw new RuntimeException("Unexpected exception " + _id );
                        }
                    }
                    finally
                    {
                        try
                        {
                            // Closed after either throw; an IOException here takes the place of
                            // that exception.
                            _ax.getInputStream().close();
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException("Unexpected exception " + e.toString() );
                        }
                    }
                }
                finally
                {
                    if (_os != null)
                    {
                        try
                        {
                            _os.close();
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException("Unexpected exception " + e.toString() );
                        }
                    }
                    _releaseReply(_is);
                }
            }
            ServantObject _so =
               _servant_preinvoke("server_is_shutting_down", _opsClass );
            if (_so == null)
            {
                // A null ServantObject restarts the loop so the remote path can be chosen.
                continue;
            }

            AdministrationOperations _localServant = (AdministrationOperations)_so.servant;

            try
            {
                // Direct call with no marshalling; exceptions thrown here are reported below and
                // rethrown unchanged.
                _localServant.server_is_shutting_down(server);
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).normalCompletion();
                }
            }
            catch (NotFound ex)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                }
                throw ex;
            }
            catch (RuntimeException re)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(re);
                }
                throw re;
            }
            catch (Error err)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(err);
                }
                throw err;
            }
            finally
            {
                // Releases the servant after the completion report, on every outcome.
                _servant_postinvoke(_so);
            }
            return;
        }
    }

    /**
     * Operation shutdown
     */
    public void shutdown(boolean activators, boolean servers)
    {
        // Same loop, but the remote request is sent without asking for a reply and no user
        // exceptions are declared.
        while (true)
        {
            if (!this._is_local())
            {
                InputStream _is = null;
                OutputStream _os = null;
                try
                {
                    // false marks the request as oneway: no reply is expected, so the caller does
                    // not wait for the server to act on it.
                    _os = _request("shutdown", false);
                    // The two flags are written in parameter order, activators first, each as a
                    // single CDR boolean.
                    _os.write_boolean(activators);
                    _os.write_boolean(servers);
                    // No out values exist, so nothing is read from whatever _invoke returns; it is
                    // still passed to _releaseReply in the finally block.
                    _is = _invoke(_os);
                    // The finally block closes the request stream before this return completes.
                    return;
                }
                catch (RemarshalException _rx)
                {
                    continue;
                }
                catch (ApplicationException _ax)
                {
                    // No user exceptions are declared, so any user-exception reply that arrives is
                    // treated as unexpected.
                    String _id = _ax.getId();
                    try
                    {
                        _ax.getInputStream().close();
                    }
                    catch (IOException e)
                    {
                        throw new RuntimeException("Unexpected exception " + e.toString() );
                    }
                    // Thrown only after the exception stream has been closed; a close failure
                    // above throws instead and the id is not reported.
                    throw new RuntimeException("Unexpected exception " + _id);
                }
                finally
                {
                    if (_os != null)
                    {
                        try
                        {
                            _os.close();
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException("Unexpected exception " + e.toString() );
                        }
                    }
                    // Called on every exit from the remote branch, including this one where no
                    // reply was requested.
                    _releaseReply(_is);
                }
            }
            ServantObject _so =
               _servant_preinvoke("shutdown", _opsClass );
            if (_so == null)
            {
                continue;
            }

            AdministrationOperations _localServant = (AdministrationOperations)_so.servant;

            try
            {
                // Locally the call is an ordinary synchronous method call, so the caller waits for
                // the servant to return even though the remote form does not wait.
                _localServant.shutdown(activators, servers);
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).normalCompletion();
                }
            }
            catch (RuntimeException re)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(re);
                }
                throw re;
            }
            catch (Error err)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(err);
                }
                throw err;
            }
            finally
            {
                // Releases the servant on every outcome, after the completion report.
                _servant_postinvoke(_so);
            }
            return;
        }
    }

    /**
     * Operation list
     */
    public void list(int how_many, ServerInformationListHolder server_list, ServerInformationIteratorHolder server_iterator)
    {
        // Same loop as find, with one in-argument and two out holders.
        while (true)
        {
            if (!this._is_local())
            {
                InputStream _is = null;
                OutputStream _os = null;
                try
                {
                    // A reply is requested because both out values come back in it.
                    _os = _request("list", true);
                    // how_many is sent as an IDL unsigned long: the 32 bits of the Java int are
                    // written unchanged, so, for example, -1 arrives as 4294967295.
                    _os.write_ulong(how_many);
                    // The reply stream must be read in full before the finally block releases it.
                    _is = _invoke(_os);
                    // Out values are decoded in IDL order, the server information list first;
                    // reading them in any other order would misinterpret the reply.
                    server_list.value = ServerInformationListHelper.read(_is);
                    // The iterator reference follows the list in the same reply and is decoded by
                    // its own helper; if decoding the list threw, neither holder is set.
                    server_iterator.value = ServerInformationIteratorHelper.read(_is);
                    return;
                }
                catch (RemarshalException _rx)
                {
                    continue;
                }
                catch (ApplicationException _ax)
                {
                    String _id = _ax.getId();
                    try
                    {
                        _ax.getInputStream().close();
                    }
                    catch (IOException e)
                    {
                        throw new RuntimeException("Unexpected exception " + e.toString() );
                    }
                    // Every user-exception reply is unexpected here, since list declares none; the
                    // id is reported only if closing the exception stream succeeded.
                    throw new RuntimeException("Unexpected exception " + _id);
                }
                finally
                {
                    if (_os != null)
                    {
                        try
                        {
                            _os.close();
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException("Unexpected exception " + e.toString() );
                        }
                    }
                    // Releases the reply after both out values have been read, or on any failure
                    // path.
                    _releaseReply(_is);
                }
            }
            ServantObject _so =
               _servant_preinvoke("list", _opsClass );
            if (_so == null)
            {
                // No local servant for this call, so the loop goes round and re-checks
                // _is_local().
                continue;
            }

            AdministrationOperations _localServant = (AdministrationOperations)_so.servant;

            try
            {
                // Both holders are passed through, so the servant fills server_list.value and
                // server_iterator.value itself on this path.
                _localServant.list(how_many, server_list, server_iterator);
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).normalCompletion();
                }
            }
            catch (RuntimeException re)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(re);
                }
                throw re;
            }
            catch (Error err)
            {
                if (_so instanceof ServantObjectExt)
                {
                    ((ServantObjectExt)_so).exceptionalCompletion(err);
                }
                throw err;
            }
            finally
            {
                // Releases the servant after the completion report, on every outcome of the local
                // call.
                _servant_postinvoke(_so);
            }
            return;
        }
    }

} // _AdministrationStub
