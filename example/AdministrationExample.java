// Uses the library against a running Implementation Repository.
// Argument: the repository's reference (an IOR:, corbaloc: or file: string).

import java.net.InetAddress;

import org.omg.CORBA.ORB;
import org.syrimex.tao_imr.ImplementationRepository.ActivationMode;
import org.syrimex.tao_imr.ImplementationRepository.Administration;
import org.syrimex.tao_imr.ImplementationRepository.AdministrationHelper;
import org.syrimex.tao_imr.ImplementationRepository.EnvironmentVariable;
import org.syrimex.tao_imr.ImplementationRepository.NotFound;
import org.syrimex.tao_imr.ImplementationRepository.ServerInformation;
import org.syrimex.tao_imr.ImplementationRepository.ServerInformationHolder;
import org.syrimex.tao_imr.ImplementationRepository.ServerInformationIteratorHolder;
import org.syrimex.tao_imr.ImplementationRepository.ServerInformationListHolder;
import org.syrimex.tao_imr.ImplementationRepository.StartupOptions;

public class AdministrationExample
{
    public static void main(String[] args) throws Exception
    {
        // The ORB takes no arguments or properties; the repository is reached only through the
        // reference string in args[0].
        ORB orb = ORB.init(new String[0], null);
        Administration admin = AdministrationHelper.narrow(orb.string_to_object(args[0]));
        String activator = InetAddress.getLocalHost().getHostName();

        EnvironmentVariable[] environment = { new EnvironmentVariable("GREETING", "hello") };
        // example-a gets a command line, one environment variable, NORMAL activation and a start
        // limit of 1, while example-b has no command line, MANUAL activation and a limit of 0.
        admin.add_or_update_server("example-a", new StartupOptions("echo example-a started",
                environment, "", ActivationMode.NORMAL, activator, 1));
        admin.add_or_update_server("example-b", new StartupOptions("", new EnvironmentVariable[0],
                "", ActivationMode.MANUAL, activator, 0));
        System.out.println("registered example-a and example-b");

        ServerInformationListHolder first = new ServerInformationListHolder();
        ServerInformationIteratorHolder iterator = new ServerInformationIteratorHolder();
        // list(1) puts at most one entry in first and leaves the rest to the iterator, which comes
        // back null when nothing is left over.
        admin.list(1, first, iterator);
        print("list(1)", first.value);
        if (iterator.value != null)
        {
            ServerInformationListHolder rest = new ServerInformationListHolder();
            // A count of 0 asks for all remaining entries at once, and destroy then releases the
            // iterator object in the repository.
            iterator.value.next_n(0, rest);
            print("iterator rest", rest.value);
            iterator.value.destroy();
        }

        ServerInformationHolder found = new ServerInformationHolder();
        // find throws nothing for a name that is missing and simply fills the holder.
        admin.find("example-a", found);
        print("find(example-a)", found.value);

        admin.activate_server("example-a");
        System.out.println("activated example-a");

        admin.remove_server("example-b");
        System.out.println("removed example-b");
        try
        {
            // example-b was already removed by the call above, so this second removal must end in
            // NotFound.
            admin.remove_server("example-b");
        }
        catch (NotFound e)
        {
            System.out.println("removing example-b again: NotFound");
        }
        orb.destroy();
    }

    /**
     * The varargs parameter lets one method print a single find result or a whole list array.
     */
    private static void print(String what, ServerInformation... servers)
    {
        for (ServerInformation info : servers)
        {
            // activation.value() prints the enum's integer code, not its name.
            System.out.println(what + ": " + info.server + " command line '" + info.startup.command_line
                    + "' activation " + info.startup.activation.value() + " activator " + info.startup.activator);
        }
    }
}
