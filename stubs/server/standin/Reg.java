package standin;

// GAP
class Reg {
	static Server.Reply answer(Server.Request r) throws Exception {
		return null;
	}
}
