/*
 * Holds one article as four strings (title, publication date, page link and image), with a getter
 * and setter for each and no checks or conversion on any value.
 */
package prinelio.ortb;

public class Article2 {
    String titre;
    String datePublication;
    String lienVersPage;
    String image;


    public Article2(String titre, String datePublication, String lienVersPage, String image) {
        this.titre = titre;
        this.datePublication = datePublication;
        this.lienVersPage = lienVersPage;
        this.image = image;
    }

    /**
     * Leaves all four fields null; callers fill them through the setters.
     */
    public Article2() {

    }

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getDatePublication() {
        return datePublication;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDatePublication(String datePublication) {
        this.datePublication = datePublication;
    }

    public String getLienVersPage() {
        return lienVersPage;
    }

    public void setLienVersPage(String lienVersPage) {
        this.lienVersPage = lienVersPage;
    }
}
