// Part of the Implementation Repository stand-in (see StandInRepository): the iterator that
// list hands out over the entries it did not return.
package org.syrimex.tao_imr.standin;

import java.util.ArrayList;
import java.util.List;

import org.omg.PortableServer.POA;
import org.syrimex.tao_imr.ImplementationRepository.ServerInformation;
import org.syrimex.tao_imr.ImplementationRepository.ServerInformationIteratorPOA;
import org.syrimex.tao_imr.ImplementationRepository.ServerInformationListHolder;

public class StandInIterator extends ServerInformationIteratorPOA
{
    private final List<ServerInformation> rest;

    public StandInIterator(List<ServerInformation> rest)
    {
        this.rest = new ArrayList<>(rest);
    }

    public synchronized boolean next_n(int how_many, ServerInformationListHolder server_list)
    {
        boolean any = !rest.isEmpty();
        List<ServerInformation> next = rest.subList(0, how_many == 0 ? rest.size()
                : (int) Math.min(Integer.toUnsignedLong(how_many), rest.size()));
        server_list.value = next.toArray(new ServerInformation[0]);
        next.clear();
        return any;
    }

    public void destroy()
    {
        try
        {
            POA poa = _default_POA();
            poa.deactivate_object(poa.servant_to_id(this));
        }
        catch (Exception e)
        {
            throw new RuntimeException("Cannot deactivate the iterator: " + e);
        }
    }
}
