package stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Stand-in for the MongoDB server: starts mongo-java-server with its memory backend on
 * 127.0.0.1:27017 and keeps running. Data is lost when it stops.
 */
public class MongoStub {

	public static void main(final String[] args) throws InterruptedException {
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("127.0.0.1", 27017);
		System.out.println("MongoDB stand-in listening on 127.0.0.1:27017");
		Runtime.getRuntime().addShutdownHook(new Thread(server::shutdown));
		Thread.currentThread().join();
	}
}
