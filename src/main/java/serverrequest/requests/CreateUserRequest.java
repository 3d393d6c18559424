/*
 * Builds a parameterless request that passes the name "createUser" to SingleRequest.
 */
package serverrequest.requests;

import serverrequest.SingleRequest;

public class CreateUserRequest extends SingleRequest {
       //has no parameter

       public CreateUserRequest(){
           super("createUser");
       }

}
