// Stand-in for the Implementation Repository server, a native service that no registry here
// serves. It keeps its servers in memory and answers every Administration call from what it was
// told, so that the client stub can be run and tested against it. Not part of the library.
package org.syrimex.tao_imr.standin;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.syrimex.tao_imr.ImplementationRepository.ActivationMode;
import org.syrimex.tao_imr.ImplementationRepository.AdministrationPOA;
import org.syrimex.tao_imr.ImplementationRepository.CannotActivate;
import org.syrimex.tao_imr.ImplementationRepository.EnvironmentVariable;
import org.syrimex.tao_imr.ImplementationRepository.NotFound;
import org.syrimex.tao_imr.ImplementationRepository.ServerInformation;
import org.syrimex.tao_imr.ImplementationRepository.ServerInformationHolder;
import org.syrimex.tao_imr.ImplementationRepository.ServerInformationIteratorHolder;
import org.syrimex.tao_imr.ImplementationRepository.ServerInformationListHolder;
import org.syrimex.tao_imr.ImplementationRepository.ServerObject;
import org.syrimex.tao_imr.ImplementationRepository.StartupOptions;

public class StandInRepository extends AdministrationPOA
{
    private final String activator;
    private final Map<String, ServerInformation> servers = new TreeMap<>();
    private final Map<String, ServerObject> serverObjects = new HashMap<>();

    public StandInRepository(String activator)
    {
        this.activator = activator;
    }

    /**
     * Arguments: the file to write the repository's IOR to and, optionally, the activator name
     * it knows (default: this machine's host name). Runs until shutdown is called.
     */
    public static void main(String[] args) throws Exception
    {
        ORB orb = ORB.init(args, null);
        POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        poa.the_POAManager().activate();
        String activator = args.length > 1 ? args[1] : InetAddress.getLocalHost().getHostName();
        StandInRepository repository = new StandInRepository(activator);
        Files.writeString(Path.of(args[0]), orb.object_to_string(poa.servant_to_reference(repository)));
        System.out.println("Implementation Repository stand-in running, activator " + activator);
        orb.run();
        orb.destroy();
    }

    private ServerInformation entry(String server) throws NotFound
    {
        ServerInformation info = servers.get(server);
        if (info == null)
        {
            throw new NotFound();
        }
        return info;
    }

    public synchronized void add_or_update_server(String server, StartupOptions options) throws NotFound
    {
        if (!activator.equals(options.activator))
        {
            throw new NotFound();
        }
        ServerInformation old = servers.get(server);
        servers.put(server, new ServerInformation(server, options, old == null ? "" : old.partial_ior));
    }

    public synchronized void find(String server, ServerInformationHolder info)
    {
        info.value = servers.get(server);
        if (info.value == null)
        {
            StartupOptions none = new StartupOptions("", new EnvironmentVariable[0], "", ActivationMode.NORMAL, "", 0);
            info.value = new ServerInformation("", none, "");
        }
    }

    public synchronized void list(int how_many, ServerInformationListHolder server_list,
            ServerInformationIteratorHolder server_iterator)
    {
        List<ServerInformation> all = new ArrayList<>(servers.values());
        int first = how_many == 0 ? all.size() : (int) Math.min(Integer.toUnsignedLong(how_many), all.size());
        server_list.value = all.subList(0, first).toArray(new ServerInformation[0]);
        server_iterator.value = null;
        if (first < all.size())
        {
            server_iterator.value = new StandInIterator(all.subList(first, all.size()))._this(_orb());
        }
    }

    public synchronized void remove_server(String server) throws NotFound
    {
        entry(server);
        servers.remove(server);
        serverObjects.remove(server);
    }

    public synchronized void activate_server(String server) throws NotFound, CannotActivate
    {
        StartupOptions options = entry(server).startup;
        if (options.command_line.isBlank())
        {
            throw new CannotActivate("server " + server + " has no command line");
        }
        ProcessBuilder builder = new ProcessBuilder(options.command_line.trim().split("\\s+"));
        if (!options.working_directory.isEmpty())
        {
            builder.directory(Path.of(options.working_directory).toFile());
        }
        for (EnvironmentVariable variable : options.environment)
        {
            builder.environment().put(variable.name, variable.value);
        }
        try
        {
            builder.inheritIO().start();
        }
        catch (IOException e)
        {
            throw new CannotActivate("server " + server + " cannot be started: " + e.getMessage());
        }
    }

    public synchronized void server_is_running(String server, String partial_ior, ServerObject server_object)
            throws NotFound
    {
        entry(server).partial_ior = partial_ior;
        serverObjects.put(server, server_object);
    }

    public synchronized void server_is_shutting_down(String server) throws NotFound
    {
        entry(server).partial_ior = "";
        serverObjects.remove(server);
    }

    public synchronized void shutdown_server(String server) throws NotFound
    {
        ServerObject serverObject = serverObjects.get(server);
        server_is_shutting_down(server);
        if (serverObject != null)
        {
            serverObject.shutdown();
        }
    }

    /**
     * The activators flag is ignored in this stub, unlike the Implementation Repository interface,
     * where true also shuts down the activators.
     */
    public synchronized void shutdown(boolean activators, boolean servers)
    {
        if (servers)
        {
            for (ServerObject serverObject : serverObjects.values())
            {
                serverObject.shutdown();
            }
        }
        _orb().shutdown(false);
    }
}
