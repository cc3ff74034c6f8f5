/*
 * Tests the Administration client stub against a fresh StandInRepository servant for each test.
 * The servant runs in a server ORB bound to the loopback address on its own thread, and a second
 * ORB narrows its IOR so that calls travel over IIOP. Each test registers servers with
 * add_or_update_server under the fixed activator, then checks the effect through find, list, a
 * started process or a callback. Failures must arrive as the declared NotFound or CannotActivate.
 * One test narrows the same IOR inside the server ORB to cover the collocated path. After each
 * test, the server ORB is shut down if it is still running, its thread is joined, and both ORBs
 * are destroyed.
 */
package org.syrimex.tao_imr.ImplementationRepository;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.syrimex.tao_imr.standin.StandInRepository;

/**
 * Calls the committed _AdministrationStub, got through AdministrationHelper.narrow, against the
 * stand-in repository: over IIOP from a second ORB, and collocated in the server's own ORB.
 */
class AdministrationStubTest
{
    /**
     * The repository is built with this activator, and add_or_update_server throws NotFound for
     * options naming any other one, so every registration passes it except the deliberate "other"
     * in the error test.
     */
    private static final String ACTIVATOR = "test-activator";

    private ORB serverOrb;
    private ORB clientOrb;
    private Thread serverThread;
    /**
     * The reference is kept as a string so the collocated test can narrow it a second time in
     * serverOrb.
     */
    private String ior;
    private Administration admin;

    @BeforeEach
    void startRepository() throws Exception
    {
        Properties props = new Properties();
        props.put("yoko.orb.oa.endpoint", "iiop --host 127.0.0.1");
        serverOrb = ORB.init(new String[0], props);
        POA poa = POAHelper.narrow(serverOrb.resolve_initial_references("RootPOA"));
        // A POA manager starts in the holding state, so until it is activated, requests to the
        // servant would be held rather than dispatched.
        poa.the_POAManager().activate();
        ior = serverOrb.object_to_string(poa.servant_to_reference(new StandInRepository(ACTIVATOR)));
        // serverOrb.run blocks until the ORB is shut down, so it runs on its own thread while the
        // test thread drives the client ORB.
        serverThread = new Thread(serverOrb::run);
        serverThread.start();
        // A separate client ORB makes the narrowed reference remote, so calls take the stub's IIOP
        // path rather than the collocated one.
        clientOrb = ORB.init(new String[0], null);
        admin = AdministrationHelper.narrow(clientOrb.string_to_object(ior));
    }

    @AfterEach
    void stopRepository() throws Exception
    {
        // shutdownEndsTheRepositoryOrb has already shut serverOrb down from within a request, so
        // only an ORB that is still running is shut down here.
        if (serverThread.isAlive())
        {
            serverOrb.shutdown(true);
        }
        // Joining first ensures run has returned before the ORB is destroyed.
        serverThread.join();
        serverOrb.destroy();
        clientOrb.destroy();
    }

    /**
     * PER_CLIENT activation, two variables and a start limit of 3 all differ from the NORMAL,
     * empty, 0 values that find returns for an unknown name, so each field check proves the value
     * really came back.
     */
    private static StartupOptions options(String commandLine, String workingDirectory, String activator)
    {
        EnvironmentVariable[] environment = { new EnvironmentVariable("A", "1"), new EnvironmentVariable("B", "2") };
        return new StartupOptions(commandLine, environment, workingDirectory, ActivationMode.PER_CLIENT, activator, 3);
    }

    /**
     * find reports an unknown name as an entry whose server is an empty string, not as an
     * exception.
     */
    private ServerInformation find(Administration administration, String server)
    {
        ServerInformationHolder holder = new ServerInformationHolder();
        administration.find(server, holder);
        return holder.value;
    }

    private static String[] names(ServerInformation[] servers)
    {
        String[] names = new String[servers.length];
        for (int i = 0; i < servers.length; i++)
        {
            names[i] = servers[i].server;
        }
        return names;
    }

    @Test
    void addOrUpdateServerThenFindGetsEveryField() throws Exception
    {
        admin.add_or_update_server("alpha", options("run alpha", "/tmp", ACTIVATOR));

        ServerInformation info = find(admin, "alpha");
        assertEquals("alpha", info.server);
        assertEquals("run alpha", info.startup.command_line);
        assertEquals(2, info.startup.environment.length);
        assertEquals("B", info.startup.environment[1].name);
        assertEquals("2", info.startup.environment[1].value);
        assertEquals("/tmp", info.startup.working_directory);
        assertEquals(ActivationMode.PER_CLIENT, info.startup.activation);
        assertEquals(ACTIVATOR, info.startup.activator);
        assertEquals(3, info.startup.start_limit);
        // A new entry starts with an empty partial IOR until server_is_running sets one.
        assertEquals("", info.partial_ior);
        assertEquals("", find(admin, "unknown").server);
    }

    @Test
    void listReturnsTheRestThroughTheIterator() throws Exception
    {
        // The names go in as c, a, b, but the repository keeps its servers in a TreeMap, so list
        // returns them sorted: list(2) yields a and b, and the iterator holds c.
        for (String name : new String[] { "c", "a", "b" })
        {
            admin.add_or_update_server(name, options("", "", ACTIVATOR));
        }
        ServerInformationListHolder list = new ServerInformationListHolder();
        ServerInformationIteratorHolder iterator = new ServerInformationIteratorHolder();

        admin.list(2, list, iterator);
        assertArrayEquals(new String[] { "a", "b" }, names(list.value));
        assertNotNull(iterator.value);
        ServerInformationListHolder rest = new ServerInformationListHolder();
        // A count of 0 drains everything left and returns true because c was there; the next call
        // finds the iterator empty and returns false.
        assertTrue(iterator.value.next_n(0, rest));
        assertArrayEquals(new String[] { "c" }, names(rest.value));
        assertFalse(iterator.value.next_n(0, rest));
        iterator.value.destroy();

        // A count of 0 returns all three entries, so list sets the iterator holder to null even
        // though it still held the previous iterator.
        admin.list(0, list, iterator);
        assertArrayEquals(new String[] { "a", "b", "c" }, names(list.value));
        assertNull(iterator.value);
    }

    @Test
    void removeServerUnregistersIt() throws Exception
    {
        admin.add_or_update_server("alpha", options("", "", ACTIVATOR));
        admin.remove_server("alpha");
        assertEquals("", find(admin, "alpha").server);
    }

    @Test
    void activateServerStartsItsCommandLine(@TempDir Path dir) throws Exception
    {
        // touch runs with dir as its working directory, so the file "started" appears there; the
        // process starts asynchronously, so the loop polls up to 100 times 100 ms, about 10 s.
        admin.add_or_update_server("toucher", options("touch started", dir.toString(), ACTIVATOR));
        admin.activate_server("toucher");

        Path started = dir.resolve("started");
        for (int i = 0; i < 100 && !Files.exists(started); i++)
        {
            Thread.sleep(100);
        }
        assertTrue(Files.exists(started));
    }

    @Test
    void serverIsRunningKeepsItsPartialIor() throws Exception
    {
        admin.add_or_update_server("alpha", options("", "", ACTIVATOR));
        // A null server object is accepted; only the partial IOR is checked here.
        admin.server_is_running("alpha", "iiop://127.0.0.1:2809/alpha", null);
        assertEquals("iiop://127.0.0.1:2809/alpha", find(admin, "alpha").partial_ior);
    }

    @Test
    void serverIsShuttingDownClearsItsPartialIor() throws Exception
    {
        admin.add_or_update_server("alpha", options("", "", ACTIVATOR));
        admin.server_is_running("alpha", "iiop://127.0.0.1:2809/alpha", null);
        admin.server_is_shutting_down("alpha");
        assertEquals("", find(admin, "alpha").partial_ior);
    }

    @Test
    void shutdownServerReachesTheServerObject() throws Exception
    {
        CountDownLatch shutdown = new CountDownLatch(1);
        // The anonymous servant counts the latch down when the repository calls its shutdown.
        ServerObjectPOA servant = new ServerObjectPOA()
        {
            public void ping()
            {
            }

            public void shutdown()
            {
                shutdown.countDown();
            }
        };
        String serverObject = serverOrb.object_to_string(servant._this(serverOrb));
        admin.add_or_update_server("alpha", options("", "", ACTIVATOR));
        // The reference passes through clientOrb, so the repository receives the server object as
        // an argument of a remote call.
        admin.server_is_running("alpha", "", ServerObjectHelper.narrow(clientOrb.string_to_object(serverObject)));

        admin.shutdown_server("alpha");
        // shutdown_server looks up the object stored by server_is_running and calls shutdown on
        // it; the latch waits up to 10 s.
        assertTrue(shutdown.await(10, TimeUnit.SECONDS));
    }

    @Test
    void shutdownEndsTheRepositoryOrb() throws Exception
    {
        // The repository calls shutdown(false) on its own ORB from inside this request, so
        // serverOrb.run returns and the server thread ends.
        admin.shutdown(false, false);
        serverThread.join(10000);
        assertFalse(serverThread.isAlive());
    }

    @Test
    void errorsArriveAsTheirDeclaredExceptions() throws Exception
    {
        // Each of these calls names a server that was never added, so the repository's lookup
        // throws NotFound.
        assertThrows(NotFound.class, () -> admin.remove_server("unknown"));
        assertThrows(NotFound.class, () -> admin.activate_server("unknown"));
        assertThrows(NotFound.class, () -> admin.shutdown_server("unknown"));
        assertThrows(NotFound.class, () -> admin.server_is_running("unknown", "", null));
        assertThrows(NotFound.class, () -> admin.server_is_shutting_down("unknown"));
        // The server name itself is new here; NotFound comes from the activator "other" not
        // matching ACTIVATOR.
        assertThrows(NotFound.class, () -> admin.add_or_update_server("alpha", options("", "", "other")));

        admin.add_or_update_server("alpha", options("", "", ACTIVATOR));
        // An empty command line makes activate_server fail before any process is built, with a
        // reason containing "no command line"; the reason is also passed as the assertion's
        // failure message.
        CannotActivate e = assertThrows(CannotActivate.class, () -> admin.activate_server("alpha"));
        assertTrue(e.reason.contains("no command line"), e.reason);
    }

    @Test
    void collocatedCallsGoStraightToTheServant() throws Exception
    {
        // Narrowed in the ORB that hosts the servant, the same IOR gives a local reference, so
        // calls skip IIOP.
        Administration local = AdministrationHelper.narrow(serverOrb.string_to_object(ior));
        assertTrue(((ObjectImpl) local)._is_local());

        local.add_or_update_server("alpha", options("run alpha", "", ACTIVATOR));
        assertEquals("run alpha", find(local, "alpha").startup.command_line);
        // User exceptions must cross the collocated path as their declared type too.
        assertThrows(NotFound.class, () -> local.remove_server("unknown"));
    }
}
