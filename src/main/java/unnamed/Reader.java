/*
 * Reader contract: call setStream first, then readAll, readSection or readNode, then finish.
 */
package unnamed;

	public interface Reader {
		
		void setStream(Object wrapper);
		void finish() throws Exception;

		void readAll() throws Exception;
		void readSection() throws Exception;
		void readNode() throws Exception;
	}
