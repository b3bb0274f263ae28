/*
 * An immutable value of four connectivity flags, set once in the constructor and exposed through
 * getters. Equality compares all four flags, and hashCode packs them so that equal states share a
 * hash.
 */
package unnamed;

public class NetworkState {
   private boolean connected;
   private boolean validated;
   private boolean metered;
   private boolean notRoaming;

   public NetworkState(boolean connected, boolean validated, boolean metered, boolean notRoaming) {
      this.connected = connected;
      this.validated = validated;
      this.metered = metered;
      this.notRoaming = notRoaming;
   }

   public boolean isConnected() {
      return this.connected;
   }

   public boolean isValidated() {
      return this.validated;
   }

   public boolean isMetered() {
      return this.metered;
   }

   public boolean isNotRoaming() {
      return this.notRoaming;
   }

   @Override
   public boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else if(!(obj instanceof NetworkState)) {
         return false;
      } else {
         NetworkState networkState = (NetworkState)obj;
         // Returns false at the first flag that differs and true only when all four match.
         return this.connected != networkState.connected?false:(this.validated != networkState.validated?false:(this.metered != networkState.metered?false:this.notRoaming == networkState.notRoaming));
      }
   }

   @Override
   public int hashCode() {
      // Each flag occupies its own hex digit
      int hash = this.connected?1:0;
      if(this.validated) {
         hash += 16;
      }

      if(this.metered) {
         hash += 256;
      }

      // Example: connected and metered only gives 1 + 256 = 257 (0x101); each of the 16 flag
      // combinations gets a distinct hash.
      return this.notRoaming?hash + 4096:hash;
   }

   @Override
   @NonNull
   public String toString() {
      return String.format("[ Connected=%b Validated=%b Metered=%b NotRoaming=%b ]", this.connected, this.validated, this.metered, this.notRoaming);
   }
}
